/*
 * Hosts the password-recovery flow. It sets up a title bar whose left button acts like the back
 * key, then places the first recovery step into the frame container, where later steps replace it.
 */
package com.syrorex.account.recoverpwd;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.syrorex.R;
import com.syrorex.base.BaseFragmentActivity;
import com.syrorex.widget.TitleBarView;

public class RecoverPwdActivity extends BaseFragmentActivity {

	private TitleBarView mTitleBarView;
	
	@Override
	protected void findViewById() {
		mTitleBarView =  (TitleBarView) findViewById(R.id.title);
	}

	@Override
	protected void initView() {
		mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		mTitleBarView.setTitleTextStr("找回密码");
		mTitleBarView.setBtnLeft(R.drawable.login_btn_back, R.string.white_space);
		mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
	     });
		// The first step is added with tag "step1" and with no back-stack entry. Back from it
		// therefore leaves the activity, while later steps pushed onto the back stack return here.
		getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(R.id.recover_frame_lt, new RecoverPwdStep1Fragment(), "step1").commit();
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_recover_pwd;
	}

	
}
