/*
 * Lets a user choose student or teacher during signup, then finishes registration either by phone
 * or through a third-party account. Tapping the teacher image opens SelectTeacherInfoActivity,
 * whose result sets the subject and grade images. The done button checks the choice and opens
 * SignupSubmitActivity for a real name. Only when that result comes back does startSignup run,
 * branching on the accountType that initData read from the launching intent: 1 goes through
 * SignupProcess, any other value builds an OpenRegisterBean from OpenAuthenticationData. The
 * fields uType, mTeacherGrade and mTeacherSubject carry the choice between these steps, with -1
 * meaning not chosen.
 */
package com.syrorex.account.signup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.syrorex.R;
import com.syrorex.account.LoginSuccessProcess;
import com.syrorex.base.BaseActivity;
import com.syrorex.common.SubjectId4Server;
import com.syrorex.common.util.UIUtils;
import com.syrorex.log.AndroidLogger;
import com.syrorex.log.Logger;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.bean.account.OpenRegisterBean;
import com.syrorex.network.respose.account.OpenLoginResponse;
import com.syrorex.network.service.account.OpenRegisterService;
import com.syrorex.widget.TitleBarView;
import com.syrorex.wxapi.OpenAuthenticationData;

public class SignupIdentitySelectActivity extends BaseActivity {

	/**
	 * Request codes that onActivityResult uses to tell the two child screens apart.
	 */
	public static final int REQUEST_CODE_GET_TEACHERINFO = 1;
	public static final int REQUEST_CODE_GET_REALNAME = 2;

	/**
	 * The token, pwd and phone keys equal the literal keys SignupSetPwdFragment puts in its
	 * bundle, so changing either side breaks initData.
	 */
	public static final String EXTRA_ISTEACHER = "isteacher";
	public static final String EXTRA_PWD = "pwd";
	public static final String EXTRA_GRADE = "grade";
	public static final String EXTRA_SUBJ = "subject";
	public static final String EXTRA_REALNAME = "realname";
	public static final String EXTRA_TOKEN = "token";
	public static final String EXTRA_PHONE = "phone";


	private TitleBarView mTitleBarView;

	private ImageView ivStudent;
	private ImageView ivTeacherStage;
	private ImageView ivTeacher;
	private Button btnDone;

	/**
	 * Grade and subject codes as returned by the teacher-info screen; -1 means none chosen, and
	 * the student click resets both to -1.
	 */
	private int mTeacherGrade = -1;
	private int mTeacherSubject = -1;
	private Logger logger = AndroidLogger.getLogger(this.getClass()
			.getSimpleName());

	// 1=手机注册，其余为第三方注册
	private int accountType = 0;

	/**
	 * Phone-signup credentials, filled by initData only when accountType is 1; openRegister never
	 * reads them.
	 */
	private String mPhoneNum;
	private String mPwd;

	private String mToken;

	/**
	 * Set from the SignupSubmitActivity result; stays as it was if that result carries no intent.
	 */
	private String mRealName;

	@Override
	protected void findViewById() {
		mTitleBarView = (TitleBarView) findViewById(R.id.title);
	}

	@Override
	protected void initView() {
		mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE,
				View.GONE);
		mTitleBarView.setTitleText(R.string.register_indentify_select);
		mTitleBarView.setBtnLeft(R.drawable.title_icon_back,
				R.string.white_space);
		mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SignupIdentitySelectActivity.this.onBackPressed();
			}
		});
		ivStudent = (ImageView) findViewById(R.id.imageView_student);
		ivStudent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Choosing student clears any teacher choice, so isIdentifySelected and both
				// register paths see grade and subject as -1, and the stage badge is hidden.
				ivTeacherStage.setVisibility(View.INVISIBLE);
				ivStudent
						.setImageResource(R.drawable.signup_id_select_student_selected);
				ivTeacher
						.setImageResource(R.drawable.signup_id_select_teacher_noselect);
				uType = 1;
				mTeacherGrade = -1;
				mTeacherSubject = -1;
			}
		});
		ivTeacherStage = (ImageView) findViewById(R.id.imageView_teacher_stage);

		ivTeacher = (ImageView) findViewById(R.id.imageView_teacher);
		ivTeacher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ivStudent
						.setImageResource(R.drawable.signup_id_select_student_noselect);
				// Keeps the subject image if a subject was already picked; otherwise shows the
				// generic selected teacher image until the teacher-info result arrives.
				if (-1 == mTeacherSubject) {
					ivTeacher
							.setImageResource(R.drawable.signup_id_select_teacher_selected);
				}

				// uType becomes teacher before the result returns, so pressing done before a
				// subject is picked hits the subject toast in isIdentifySelected.
				uType = 0;

				selectTeacherInfo();
			}
		});
		btnDone = (Button) findViewById(R.id.btn_done);
		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Registration does not start here; it waits for the real-name screen's result in
				// onActivityResult.
				if (isIdentifySelected()) {
					startGetRealName();
				}
			}
		});

		initData();
	}

	private void startGetRealName() {
		Intent intent = new Intent(this, SignupSubmitActivity.class);
		// EXTRA_ISTEACHER is true only for uType 0, the teacher value.
		intent.putExtra(EXTRA_ISTEACHER, uType == 0);
		startActivityForResult(intent, REQUEST_CODE_GET_REALNAME);
	}

	private void startSignup() {
		if (accountType == 1) { // 手机注册
			phoneRegister();
		} else {
			openRegister();
		}
	}

	/**
	 * Identity code sent to the server as a string: -1 none chosen, 1 student, 0 teacher.
	 */
	private int uType = -1;

	/**
	 * Shows a toast for the first missing piece and returns false; a teacher also needs a subject,
	 * while a student needs nothing more.
	 */
	private boolean isIdentifySelected() {
		boolean rst = false;
		if (-1 == uType) {
			UIUtils.showToast(this, R.string.toast_input_identify);
		} else if (uType == 0 && -1 == mTeacherSubject) {
			UIUtils.showToast(this, R.string.toast_input_subject);
		} else {
			rst = true;

		}
		return rst;
	}

	private void phoneRegister() {
		// For a student, grade and subject are still -1 and are passed to SubjectId4Server
		// unchanged.
		String utype = uType + "";
		int gradeId = SubjectId4Server.getGradeId(mTeacherGrade);
		int subjectId = SubjectId4Server.getSubjectId(mTeacherGrade,
				mTeacherSubject);

		SignupProcess signup = new SignupProcess(this);
		// SignupProcess handles the answer itself, broadcasting login success or showing a toast;
		// this activity gets no callback.
		signup.doRegister(mToken, mPwd, mPhoneNum, utype, gradeId, subjectId,mRealName);

	}

	private void openRegister() {
		int gradeId = SubjectId4Server.getGradeId(mTeacherGrade);
		int subjectId = SubjectId4Server.getSubjectId(mTeacherGrade,
				mTeacherSubject);
		// Every OpenAuthenticationData getter below takes accountType, the same value that is also
		// sent as btype.
		OpenAuthenticationData otherLoginInfor = new OpenAuthenticationData();
		OpenRegisterBean bean = new OpenRegisterBean(this);
		bean.btype = accountType + "";
		bean.eduStage = gradeId + "";
		bean.gender = otherLoginInfor.getOpenGender(accountType);
		bean.nick = otherLoginInfor.getOpenNick(accountType);
		bean.portrait = otherLoginInfor.getOpenPortrait(accountType);
		bean.subjectId = subjectId + "";
		bean.token = otherLoginInfor.getOpenToken(accountType);
		bean.uid = otherLoginInfor.getOpenId(accountType);
		bean.utype = uType + "";
		bean.realName = mRealName;
		OpenRegisterService service = new OpenRegisterService(this);
		service.setCallback(new IOpenApiDataServiceCallback<OpenLoginResponse>() {
			@Override
			public void onGetData(OpenLoginResponse data) {
				logger.debug(data.code + "");
				// On success the login data is broadcast together with accountType.
				LoginSuccessProcess.sendLoginSuccessBroadCast(data.data,
						accountType);

			}

			@Override
			public void onGetError(int errorCode, String errorMsg, Throwable error) {
				UIUtils.showToast(SignupIdentitySelectActivity.this, "注册失败：" + errorMsg);
			}
		});
		service.post(bean.toString(), true);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A missing key or missing extras leave accountType at 0, which startSignup treats as
			// a third-party signup.
			accountType = bundle.getInt("account_type", 0);
			if (1 == accountType) { // 手机注册
				mToken = bundle.getString(EXTRA_TOKEN);
				mPwd = bundle.getString(EXTRA_PWD);
				mPhoneNum = bundle.getString(EXTRA_PHONE);
			}
		}
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_signup_identify_select;
	}

	private void selectTeacherInfo() {
		Intent intent = new Intent(this, SelectTeacherInfoActivity.class);
		startActivityForResult(intent, REQUEST_CODE_GET_TEACHERINFO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (REQUEST_CODE_GET_TEACHERINFO == requestCode) {
			if (resultCode != RESULT_CANCELED && data != null) {
				// Absent extras fall back to grade 2 and subject 14, while an explicit -1 keeps
				// the previous value. Example: grade -1 with subject 12 keeps the old grade and
				// shows the subject 12 image.
				int grade = data.getIntExtra(EXTRA_GRADE, 2);
				int subj = data.getIntExtra(EXTRA_SUBJ, 14);
				if (-1 != grade) {
					mTeacherGrade = grade;
				}
				if (-1 != subj) {
					mTeacherSubject = subj;
				}
				showSubjectSelected(mTeacherGrade, mTeacherSubject);
			}
		} else if (REQUEST_CODE_GET_REALNAME == requestCode) {
			// A cancelled real-name screen stops the signup; any other result registers, even with
			// no data, in which case mRealName keeps its previous value.
			if (resultCode != RESULT_CANCELED) {
				if(data != null){
					mRealName = data.getStringExtra(EXTRA_REALNAME);
				}

				startSignup();
			}
		}
	}

	/**
	 * Any code not listed falls back to the physics image, the same one used for 14.
	 */
	private int getSubjectResId(int subject) {
		int resId = R.drawable.signup_id_select_teacher_physics;
		switch (subject) {
		case 11:
			resId = R.drawable.signup_id_select_teacher_chinese;
			break;
		case 12:
			resId = R.drawable.signup_id_select_teacher_maths;
			break;
		case 13:
			resId = R.drawable.signup_id_select_teacher_english;
			break;
		case 14:
			resId = R.drawable.signup_id_select_teacher_physics;
			break;
		case 22:
			resId = R.drawable.signup_id_select_teacher_chemistry;
			break;
		case 19:
			resId = R.drawable.signup_id_select_teacher_biology;
			break;
		case 15:
			resId = R.drawable.signup_id_select_teacher_politics;
			break;
		case 16:
			resId = R.drawable.signup_id_select_teacher_history;
			break;
		case 17:
			resId = R.drawable.signup_id_select_teacher_geography;
			break;
		case 18:
			resId = R.drawable.signup_id_select_teacher_sociology;
			break;
		case 20:
			resId = R.drawable.signup_id_select_teacher_science;
			break;
		case 21:
			resId = R.drawable.signup_id_select_teacher_sxpd;
			break;
		}
		return resId;
	}

	/**
	 * Stage codes other than 1, 2 and 3 show the junior image, the same one used for 2.
	 */
	private int getStageResId(int stage) {
		int resId = R.drawable.signup_id_select_teacher_grade_junior;
		switch (stage) {
		case 1:
			resId = R.drawable.signup_id_select_teacher_grade_primary;
			break;
		case 2:
			resId = R.drawable.signup_id_select_teacher_grade_junior;
			break;
		case 3:
			resId = R.drawable.signup_id_select_teacher_grade_senior;
			break;
		}
		return resId;
	}

	private void showSubjectSelected(int stage, int subject) {

		if (-1 != subject) {
			int resId = getSubjectResId(subject);
			ivTeacher.setImageResource(resId);
		}

		// The stage badge is shown only once a grade is known; with -1 it is hidden, matching the
		// student click.
		if (-1 != stage) {
			int resId = getStageResId(stage);
			ivTeacherStage.setVisibility(View.VISIBLE);
			ivTeacherStage.setImageResource(resId);
		} else {
			ivTeacherStage.setVisibility(View.INVISIBLE);
		}
	}

}
