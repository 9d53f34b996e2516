package com.syrorex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.syrorex.R;

/**
 * Join a class by its code: "find" hands the typed code to the find listener, whose answer comes
 * back through showClassInfo and show/hideSubmitBtn; "join" (shown only once a class was found)
 * calls the submit listener, which closes the dialog when the join succeeds.
 */
public class JoinClassDialog extends Dialog implements View.OnClickListener {

	public interface onSubmitListener {
		void onSubmit();
	}

	public interface onFindClassListener {
		void onSubmit(String classCode);
	}

	private final onSubmitListener submitListener;
	private final onFindClassListener findListener;
	private final EditText etCode;
	private final View btnSubmit;

	public JoinClassDialog(Context context, onSubmitListener submitListener,
			onFindClassListener findListener, int titleRes) {
		super(context, R.style.dialog_tran);
		this.submitListener = submitListener;
		this.findListener = findListener;
		setContentView(R.layout.dialog_join_class);
		((TextView) findViewById(R.id.tv_title)).setText(titleRes);
		// The code field uses the layout's et_class_name id.
		etCode = (EditText) findViewById(R.id.et_class_name);
		btnSubmit = findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		findViewById(R.id.btn_find_class).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	/** createDate is the class's creation time in milliseconds; other text is shown as is. */
	public void showClassInfo(String name, String createDate) {
		findViewById(R.id.rl_class_info).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_class_name)).setText(name);
		// Null shows as empty. Text that is not epoch milliseconds is shown unchanged.
		String date = createDate == null ? "" : createDate;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(date)));
		} catch (NumberFormatException e) {
			// not a time in milliseconds
		}
		((TextView) findViewById(R.id.tv_create_time)).setText(date);
	}

	public void showSubmitBtn() {
		btnSubmit.setVisibility(View.VISIBLE);
	}

	public void hideSubmitBtn() {
		btnSubmit.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_cancel) {
			dismiss();
		} else if (id == R.id.btn_submit) {
			// The dialog stays open here; the submit listener dismisses it when the join succeeds.
			submitListener.onSubmit();
		} else {
			// Any other click is find. A blank code only shows a toast.
			String code = etCode.getText().toString().trim();
			if (code.length() == 0) {
				Toast.makeText(getContext(), R.string.toast_input_null, Toast.LENGTH_SHORT).show();
				return;
			}
			findListener.onSubmit(code);
		}
	}
}
