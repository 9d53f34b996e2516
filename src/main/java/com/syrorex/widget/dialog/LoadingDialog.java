package com.syrorex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.syrorex.R;

/**
 * One app-wide "please wait" dialog: showLoading replaces any dialog still open, close removes it.
 */
public class LoadingDialog {

	private static Dialog dialog;

	private LoadingDialog() {
	}

	public static void showLoading(Context context, String message,
			DialogInterface.OnCancelListener cancelListener, boolean cancelable) {
		// Only one dialog at a time: an earlier one is closed before the new one shows.
		close();
		Dialog d = new Dialog(context, R.style.dialog_tran);
		d.setContentView(R.layout.common_dialog);
		((TextView) d.findViewById(R.id.message)).setText(message);
		d.setCancelable(cancelable);
		// Touching outside never cancels; back cancels only when cancelable.
		d.setCanceledOnTouchOutside(false);
		d.setOnCancelListener(cancelListener);
		d.show();
		dialog = d;
	}

	public static void close() {
		Dialog d = dialog;
		// Cleared before dismissing, so even a failed dismiss leaves no stale reference.
		dialog = null;
		if (d != null && d.isShowing()) {
			try {
				d.dismiss();
			} catch (IllegalArgumentException e) {
				// the window went away with its activity
			}
		}
	}
}
