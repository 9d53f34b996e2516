/*
 * Hosts the account sign-up screen. It sets up a title bar whose left button behaves like the back
 * key and places the mobile sign-up fragment in the frame container at start.
 */
package com.syrorex.account.signup;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.syrorex.R;
import com.syrorex.base.BaseFragmentActivity;
import com.syrorex.widget.TitleBarView;

public class SignupActivity extends BaseFragmentActivity {

	private TitleBarView mTitleBarView;
	
	@Override
	protected void findViewById() {
		mTitleBarView =  (TitleBarView) findViewById(R.id.title);
	}

	@Override
	protected void initView() {
		mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		mTitleBarView.setTitleTextStr("账户注册");
		mTitleBarView.setBtnLeft(R.drawable.login_btn_back, R.string.white_space);
		mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
	     });
		// The fragment is added without a tag or back-stack entry, so back from this first
		// fragment leaves the activity.
		getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(R.id.signup_frame_lt, new SignupMobileFragment()).commit();
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_signup;
	}

}
