package com.syrorex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrorex.R;

/**
 * Question dialog with one button (type 1, btn_one_ok) or two (type 2, btn_two_ok and
 * btn_two_cancel). A click closes it and reports the button's view id.
 */
public class SelectDialog extends Dialog implements View.OnClickListener {

	public interface OnDialogButtonClickListener {
		void OnDialogButtonClicked(int viewId);
	}

	private final OnDialogButtonClickListener listener;

	public SelectDialog(Context context, int type, OnDialogButtonClickListener listener) {
		super(context, R.style.dialog_tran);
		this.listener = listener;
		setContentView(R.layout.dialog_select);
		findViewById(R.id.lt_bottom_one_button).setVisibility(type == 1 ? View.VISIBLE : View.GONE);
		// Any type other than 1 shows the two-button bar.
		findViewById(R.id.lt_bottom_two_button).setVisibility(type == 1 ? View.GONE : View.VISIBLE);
		// All three buttons share the listener; those in the hidden bar cannot be clicked.
		findViewById(R.id.btn_one_ok).setOnClickListener(this);
		findViewById(R.id.btn_two_ok).setOnClickListener(this);
		findViewById(R.id.btn_two_cancel).setOnClickListener(this);
	}

	/** Texts of the tip and the buttons; 0 keeps a text as it is. */
	public void setTips(int tipRes, int oneOkRes, int twoOkRes, int twoCancelRes) {
		setText(R.id.dialog_tip, tipRes);
		setText(R.id.btn_one_ok, oneOkRes);
		setText(R.id.btn_two_ok, twoOkRes);
		setText(R.id.btn_two_cancel, twoCancelRes);
	}

	private void setText(int viewId, int textRes) {
		// 0 is never a valid resource id, so it means keep the layout's text.
		if (textRes != 0) {
			((TextView) findViewById(viewId)).setText(textRes);
		}
	}

	@Override
	public void onClick(View v) {
		// Every button closes the dialog; the reported id tells which one was pressed.
		dismiss();
		if (listener != null) {
			listener.OnDialogButtonClicked(v.getId());
		}
	}
}
