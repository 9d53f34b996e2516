/*
 * Second signup step: collects a password typed twice and, once it is valid, opens
 * SignupIdentitySelectActivity as a phone signup. The verification token and phone arrive by a
 * local broadcast from SignupMobileFragment. A receiver registered in onAttach and removed in
 * onDetach catches them, and they are held in mToken and mPhoneInput until the done button copies
 * them into the launch bundle.
 */
package com.syrorex.account.signup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.syrorex.R;
import com.syrorex.common.util.StringUtils;
import com.syrorex.common.util.UIUtils;

/**
 * Content: 注册第二步，设置密码
 * 
 */
public class SignupSetPwdFragment extends Fragment {
	
	//intent通信常量
	public static final String ACTION_VERIFY_CODE_RETURN = "com.syrorex.verifyCode";
	/**
	 * These action and key strings match the literals SignupMobileFragment uses for its own
	 * receiver and intents.
	 */
	public static final String ACTION_GET_CODE = "com.syrorex.getVerifyCode";
	public static final String EXTRA_TOKEN = "token";
	public static final String EXTRA_PHONE = "phone";
	public static final String EXTRA_CODE = "code";
	
	private EditText passwordEt;
	private EditText rePasswordEt;
	/**
	 * Stay null until the broadcast arrives; if done is pressed before that, they are passed on as
	 * null.
	 */
	private String mToken;
	private String mPhoneInput;
	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_sign_setpwd, container, false);
			passwordEt = (EditText) rootView.findViewById(R.id.setpwd_input);
			rePasswordEt = (EditText) rootView.findViewById(R.id.setpwd_input_2);
		}else{
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		
		
		// The listener is attached on every call, including when the cached view is reused.
		Button btnDone = (Button) rootView.findViewById(R.id.btnSignupPwd);
		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 String pwd = getPwdInput();
				 // getPwdInput returns an empty string after showing its own toast, so only a
				 // valid password reaches this block.
				 if (pwd != null && !pwd.equals("")) {
					 Intent intent = new Intent(getActivity(),SignupIdentitySelectActivity.class);
					 Bundle bundle = new Bundle();
					 // These literal keys must match the EXTRA constants in
					 // SignupIdentitySelectActivity, and account_type 1 selects its phone branch.
					 bundle.putString("token", mToken);
					 bundle.putString("pwd", pwd);
					 bundle.putString("phone", mPhoneInput);
					 bundle.putInt("account_type", 1);
					 intent.putExtras(bundle);
					 startActivity(intent);
				 }
			}
		});
		return rootView;
	}
	
	
	private VerifyCodeMsgReceiver mReceiver  = null;
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		//创建IntentFilter
        IntentFilter localIntentFilter = new IntentFilter(ACTION_VERIFY_CODE_RETURN);
        //注册Receiver
        mReceiver  = new VerifyCodeMsgReceiver();
        // Registering on attach puts the receiver in place by the time SignupMobileFragment
        // broadcasts, right after it executes the replace.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, localIntentFilter);
	}

    @Override
	public void onDetach() {
		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		 
		super.onDetach();
	}
    
    class VerifyCodeMsgReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_VERIFY_CODE_RETURN)) {
				mToken = intent.getStringExtra(EXTRA_TOKEN);
				mPhoneInput = intent.getStringExtra(EXTRA_PHONE);
			}
			
		}
    	
    }


	/**
	 * Checks in order that both fields are filled, both are legal and both are equal, and toasts
	 * only the first failure. For example, two legal but different entries get only the not-same
	 * toast.
	 */
	private String getPwdInput() {
		String pwd = passwordEt.getText().toString().trim();
		String pwd2 = rePasswordEt.getText().toString().trim();
		if (StringUtils.isEmpty(pwd) || StringUtils.isEmpty(pwd2)) {
			UIUtils.showToast(getActivity(), R.string.signup_tip_password_not_null);
			pwd = "";
		} else if (!StringUtils.isPasswdLegal(pwd) || !StringUtils.isPasswdLegal(pwd2)) {
			UIUtils.showToast(getActivity(), R.string.signup_tip_password_not_legal);
			pwd = "";
		} else if (!pwd.equals(pwd2)) {
			UIUtils.showToast(getActivity(), R.string.signup_tip_password_not_same);
			pwd = "";
		}
		return pwd;
	}
}
