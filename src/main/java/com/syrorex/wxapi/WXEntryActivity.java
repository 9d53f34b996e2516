package com.syrorex.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * WeChat's sign-in entry, through the sign-in stand-in (OpenSignInStandIn): on a user's click it
 * signs in, broadcasts ACTION_WEIXIN_AUTHENCATION_SUCC and closes.
 */
public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a launch flagged as a user click signs in, as type 2. The activity has no screen
		// and closes either way.
		if (getIntent().getBooleanExtra("EXTRA_TYPE_USERCLICK", false)) {
			OpenSignInStandIn.signIn(this, 2, new Runnable() {
				@Override
				public void run() {
					LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(new Intent("ACTION_WEIXIN_AUTHENCATION_SUCC"));
				}
			});
		}
		finish();
	}
}
