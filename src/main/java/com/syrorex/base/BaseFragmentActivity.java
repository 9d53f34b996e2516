package com.syrorex.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.syrorex.account.NavigationActivity;
import com.syrorex.account.person.PersonInfoDataAdaptor;
import com.syrorex.common.CacheManager;
import com.syrorex.manager.ActivityManager;

/**
 * Base of the activities that host support fragments; same set-up order as BaseActivity.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	protected abstract int getContentLayout();

	protected abstract void findViewById();

	protected abstract void initView();

	/**
	 * Same order as BaseActivity: register, set the layout, bind views, then set them up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().pushActivity(this);
		setContentView(getContentLayout());
		findViewById();
		initView();
	}

	@Override
	protected void onDestroy() {
		ActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/** The login is no longer valid: forget it and start again from the entry screen. */
	public void goToLoginActivity() {
		new PersonInfoDataAdaptor().deleteUserLoginInfo();
		// Only the account-data store is cleared; the public and user-info stores stay. The
		// tracked activities are popped before the entry screen starts, so it is left on its own.
		CacheManager.reset();
		ActivityManager.getInstance().popAllActivity();
		startActivity(new Intent(this, NavigationActivity.class));
	}
}
