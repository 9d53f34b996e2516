package com.syrorex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syrorex.R;

/**
 * Asks for a class name (to add or rename a class; titleRes is the submit button's text). Submit
 * with a blank name only shows a toast; otherwise the dialog closes and hands over the trimmed
 * name.
 */
public class EditClassDialog extends Dialog implements View.OnClickListener {

	public interface onSubmitListener {
		void onSubmit(String name);
	}

	private final onSubmitListener listener;
	private final EditText etName;

	public EditClassDialog(Context context, onSubmitListener listener, int titleRes) {
		super(context, R.style.dialog_tran);
		this.listener = listener;
		setContentView(R.layout.dialog_add_class);
		etName = (EditText) findViewById(R.id.et_class_name);
		Button submit = (Button) findViewById(R.id.btn_submit);
		// titleRes labels the submit button, not a title.
		submit.setText(titleRes);
		submit.setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_cancel) {
			dismiss();
			return;
		}
		// Trimmed, so a name of only spaces counts as blank and the dialog stays open.
		String name = etName.getText().toString().trim();
		if (name.length() == 0) {
			Toast.makeText(getContext(), R.string.toast_input_null, Toast.LENGTH_SHORT).show();
			return;
		}
		dismiss();
		// The listener runs after the dialog has closed. It always gets a non-empty name.
		listener.onSubmit(name);
	}
}
