package com.syrorex.wxapi;

import android.app.Activity;

/**
 * QQ sign-in, through the sign-in stand-in (OpenSignInStandIn); the activity is the listener.
 */
public class QQAuthentication {

	public interface OnQQAuthenticationListener {
		void onQQAuthenticationSucc();
	}

	private final Activity mActivity;

	public QQAuthentication(Activity activity) {
		mActivity = activity;
	}

	public void startAuthentication() {
		// Type 3 selects QQ's keys. The activity must implement OnQQAuthenticationListener, or the
		// callback throws ClassCastException.
		OpenSignInStandIn.signIn(mActivity, 3, new Runnable() {
			@Override
			public void run() {
				((OnQQAuthenticationListener) mActivity).onQQAuthenticationSucc();
			}
		});
	}
}
