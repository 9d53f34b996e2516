package com.syrorex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrorex.R;

/**
 * Confirms removing a student from the class. Confirm closes the dialog and reports the text of the
 * confirm button; cancel only closes it.
 */
public class EditStudentDialog extends Dialog implements View.OnClickListener {

	public interface OnSubmitListener {
		void onSubmit(String action);
	}

	private final OnSubmitListener listener;

	public EditStudentDialog(Context context, OnSubmitListener listener) {
		super(context, R.style.dialog_tran);
		this.listener = listener;
		setContentView(R.layout.dialog_edit_student);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click closes the dialog first, cancel included.
		dismiss();
		if (v.getId() == R.id.btn_submit) {
			// v is the submit button here, so its label is what is reported. That view must be a
			// TextView.
			listener.onSubmit(((TextView) v).getText().toString());
		}
	}
}
