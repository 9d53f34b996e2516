/*
 * Splash screen that waits one second, then either broadcasts to LoginSuccessProcess with the
 * stored user type if a user is logged in, or opens NavigationActivity and finishes.
 */
package com.syrorex.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.syrorex.R;
import com.syrorex.account.person.PersonInfoDataAdaptor;
import com.syrorex.base.BaseActivity;
import com.syrorex.base.BaseApplication;

public class SlashActivity extends BaseActivity {

	Activity mActivity;
	
	@Override
	protected void findViewById() {

	}

	@Override
	protected void initView() {

		Runnable runnable;
		// The login check happens once, before the delay, so a change within that second is not
		// seen.
		if (BaseApplication.checkIsLogin()) {
			runnable = runnableEnter;
		} else {
			runnable = runnableLogin;
		}
		mActivity = this;
		new Handler().postDelayed(runnable, 1000);

	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_slash;
	}

	Runnable runnableEnter = new Runnable() {

		public void run() {

			// An explicit broadcast to LoginSuccessProcess; unlike runnableLogin, this path does
			// not finish the splash.
			Intent broadIntent = new Intent(mActivity, LoginSuccessProcess.class);
			PersonInfoDataAdaptor data = new PersonInfoDataAdaptor();
			int type = data.getUserType();
			broadIntent.putExtra("user_type", type);
			sendBroadcast(broadIntent);
		}

	};

	Runnable runnableLogin = new Runnable() {

		public void run() {
			startActivity(new Intent().setClass(mActivity,
					NavigationActivity.class));
			mActivity.finish();
		}

	};
}
