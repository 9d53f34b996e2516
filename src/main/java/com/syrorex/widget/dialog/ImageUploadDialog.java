package com.syrorex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.syrorex.R;

/**
 * Bottom sheet offering "take a picture" and "choose from the gallery". The chosen button's view id
 * goes to OnBack.click (the caller dismisses); cancel only closes the dialog.
 */
public class ImageUploadDialog extends Dialog implements View.OnClickListener {

	public interface OnBack {
		void click(int btnViewId);
	}

	private OnBack onBack;

	public ImageUploadDialog(Context context, int themeRes) {
		super(context, themeRes);
		setContentView(R.layout.image_upload_dialog);
		findViewById(R.id.btn_take_picture).setOnClickListener(this);
		findViewById(R.id.btn_select_picture).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Spans the screen width and is only as tall as its buttons.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void setOnBack(OnBack onBack) {
		this.onBack = onBack;
	}

	@Override
	public void onClick(View v) {
		// Without a listener every button just closes. With one, the picture buttons leave the
		// dialog open for the caller to dismiss.
		if (v.getId() == R.id.btn_cancel || onBack == null) {
			dismiss();
		} else {
			onBack.click(v.getId());
		}
	}
}
