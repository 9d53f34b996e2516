/*
 * Wraps an EditText inflated from a layout, together with a clear button and a checkbox that
 * toggles whether a password is shown. The type read from XML attributes decides at construction
 * which controls are visible and whether input starts as a hidden password. setType later changes
 * only the controls' visibility. The clear button empties the text, and the checkbox switches
 * between hidden and visible password input.
 */
package com.syrorex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.syrorex.R;

public class MultiFuncEditText extends RelativeLayout {

	private ImageButton btnClear;
	private CheckBox cbShelter;
	private EditText etInput;
	private RelativeLayout rlContainer;
	private int type;//删除和显示密码
	public final static int CLEAR = 0;
	public final static int PASSWD = 1;
	public final static int BOTH = 2;
	public final static int NONE = 3;
	private int drawableClear;

	public MultiFuncEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ///获取xml文件的自定义属性的类型
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.MultiFuncEditText);
		// ///把a对象的第0号属性中的内容给type
		type = a.getInt(R.styleable.MultiFuncEditText_type, CLEAR);
		// Zero means the attribute was not given, so initView keeps the layout's own button image.
		drawableClear = a.getResourceId(R.styleable.MultiFuncEditText_drawableClear, 0);
		// // 最后需要调用recycle()方法
		a.recycle();
		// Runs after the attributes are read, because initView uses type and drawableClear to set
		// up the controls.
		initView();
	}

	private void initView() {
		rlContainer = (RelativeLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.multi_func_edittext, null);
		btnClear = (ImageButton) rlContainer.findViewById(R.id.btn_clear);
		if(drawableClear != 0) {
			btnClear.setImageResource(drawableClear);
		}
		cbShelter = (CheckBox) rlContainer.findViewById(R.id.cb_shelter);
		etInput = (EditText) rlContainer.findViewById(R.id.et_input);
		// A type outside the four constants matches no branch, leaving both controls visible and
		// the input type from the layout.
		if (type == CLEAR) {
			cbShelter.setVisibility(View.INVISIBLE);
		} else if (PASSWD == type) {
			btnClear.setVisibility(View.INVISIBLE);
			etInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else if (BOTH == type) {
			// BOTH keeps both controls visible and starts the input as a hidden password.
			etInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else if (NONE == type) {
			cbShelter.setVisibility(View.INVISIBLE);
			btnClear.setVisibility(View.INVISIBLE);
		}

		btnClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				etInput.setText("");
			}
		});
		cbShelter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecked hides the password and checked shows it as plain text. Either way, the
				// cursor is put back at the end of the text after the input type changes.
				if (!isChecked) {
					etInput.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					Editable etable = etInput.getText();
					Selection.setSelection(etable, etable.length());
				} else {
					etInput.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Editable etable = etInput.getText();
					Selection.setSelection(etable, etable.length());
				}
			}
		});
		addView(rlContainer);
	}

	public String getText() {
		return etInput.getText().toString();
	}

	public void setText(String text) {
		// A null text is ignored and leaves the current text as it is.
		if (null != text)
			etInput.setText(text);
	}

	/**
	 * Uses GONE, so hidden controls free their space, unlike the INVISIBLE used at construction.
	 * The input type is not changed, and values outside the four constants do nothing.
	 */
	public void setType(int type) {
		switch (type) {
		case CLEAR:
			cbShelter.setVisibility(GONE);
			btnClear.setVisibility(VISIBLE);
			break;
		case PASSWD:
			cbShelter.setVisibility(VISIBLE);
			btnClear.setVisibility(GONE);
			break;
		case BOTH:
			cbShelter.setVisibility(VISIBLE);
			btnClear.setVisibility(VISIBLE);
			break;
		case NONE:
			cbShelter.setVisibility(GONE);
			btnClear.setVisibility(GONE);
			break;
		default:
			break;
		}
	}
}
