/*
 * Collects a real name on the last signup step and hands it back to the calling activity as a
 * result. The teacher or student role, read from the launching intent, decides which hint label is
 * shown and which toast warns about an empty name. The done button is the only path that returns a
 * result and closes the screen.
 */
package com.syrorex.account.signup;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syrorex.R;
import com.syrorex.base.BaseActivity;
import com.syrorex.widget.TitleBarView;

public class SignupSubmitActivity extends BaseActivity implements
		View.OnClickListener {
	
	private TitleBarView mTitleBarView;
	private boolean mIsTeacher = true;

	@Override
	protected void findViewById() {
		// A launching intent without this extra is treated as a teacher.
		mIsTeacher = getIntent().getBooleanExtra("isteacher", true);
		mTitleBarView=(TitleBarView)findViewById(R.id.title);
	}

	@Override
	protected void initView() {
		 mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE,
					View.GONE, View.GONE);
		mTitleBarView.setTitleTextStr("账户注册");
		mTitleBarView.setBtnLeft(R.drawable.title_icon_back,
				R.string.white_space);
		mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.btn_done).setOnClickListener(this);
		// Only the student case changes the label; the teacher case keeps whatever text the layout
		// declares.
		if(!mIsTeacher){
			
			((TextView)findViewById(R.id.tip_input_realname)).setText(R.string.signup_tip_realname_input_student);
		}
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_signup_submit;
	}

	private void finishRegister() {
		EditText editor = (EditText) findViewById(R.id.input_realname);

		String inputString = editor.getText().toString().trim();
		// Surrounding spaces are trimmed first, so input of only spaces also counts as empty, and
		// the activity stays open after the toast.
		if ("".equals(inputString)) {
			
			int stringId;
			if(mIsTeacher){
				stringId= R.string.signup_tip_realname_input_teacher;
			}else{
				stringId= R.string.signup_tip_realname_input_student;
			}
			
			Toast.makeText(this, stringId,
					Toast.LENGTH_SHORT).show();
		} else {

			Intent intent = new Intent();
			// The caller reads the trimmed name under the key realname.
			intent.putExtra("realname", inputString);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.btn_done == id) {
			finishRegister();
		}
	}

}
