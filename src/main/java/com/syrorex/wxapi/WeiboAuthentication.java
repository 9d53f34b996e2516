package com.syrorex.wxapi;

import android.app.Activity;
import android.content.Intent;

/**
 * Weibo sign-in, through the sign-in stand-in (OpenSignInStandIn); the activity is the listener.
 */
public class WeiboAuthentication {

	public interface OnWeiboAuthenticationListener {
		void onWeiboAuthenticationSucc();
	}

	private final Activity mActivity;

	public WeiboAuthentication(Activity activity) {
		mActivity = activity;
	}

	public void startAuthentication() {
		// Type 4 selects Weibo's keys. The activity must implement OnWeiboAuthenticationListener,
		// or the callback throws ClassCastException.
		OpenSignInStandIn.signIn(mActivity, 4, new Runnable() {
			@Override
			public void run() {
				((OnWeiboAuthenticationListener) mActivity).onWeiboAuthenticationSucc();
			}
		});
	}

	/** The stand-in signs in without leaving the app, so there is no result to resume. */
	public void resumeAuthencation(int requestCode, int resultCode, Intent data) {
	}
}
