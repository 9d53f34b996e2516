/*
 * Each subclass activity registers with ActivityManager in onCreate and leaves it in onDestroy. It
 * builds its screen in a fixed order: setContentView with getContentLayout(), then the subclass's
 * findViewById(), then initView(), so views are already bound when initView runs.
 */
package com.syrorex.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syrorex.manager.ActivityManager;

/**
 * Base of the app's plain activities: sets the content layout, then binds and sets up the views.
 */
public abstract class BaseActivity extends Activity {

	protected abstract int getContentLayout();

	/**
	 * This no-argument method only overloads Activity.findViewById(int); subclasses still call the
	 * framework method inside it.
	 */
	protected abstract void findViewById();

	protected abstract void initView();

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

	protected void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	protected void openActivity(Class<?> cls, Bundle extras) {
		Intent intent = new Intent(this, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	protected void quitApplication() {
		BaseApplication.quitApplication();
	}
}
