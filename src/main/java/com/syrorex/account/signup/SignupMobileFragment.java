/*
 * First signup step: sends a code to the entered phone number, checks the code the user types,
 * then swaps in SignupSetPwdFragment and hands it the returned token and phone. mPhoneInput holds
 * the number the code was requested for, set by requestVerificationCode or by a local broadcast,
 * and doVerifyCode uses it rather than re-reading the input field. A LocalBroadcastManager
 * receiver lives from onAttach to onDetach and can fill in the code field. The hand-off to the
 * password step is also a local broadcast, so that fragment must be attached before the broadcast
 * is sent.
 */
package com.syrorex.account.signup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syrorex.R;
import com.syrorex.common.util.StringUtils;
import com.syrorex.common.util.UIUtils;
import com.syrorex.log.AndroidLogger;
import com.syrorex.log.Logger;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.bean.account.VerificationBean;
import com.syrorex.network.bean.account.VerifyCodeBean;
import com.syrorex.network.respose.account.VerificationResponse;
import com.syrorex.network.respose.account.VerifyCodeResponse;
import com.syrorex.network.service.account.VerificationService;
import com.syrorex.network.service.account.VerifyCodeService;
import com.syrorex.widget.TimerButton;

public class SignupMobileFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	private TimerButton identiCodeBtn;
	private String mPhoneInput;
	private String mToken;

	private Logger logger = AndroidLogger.getLogger(this.getClass()
			.getSimpleName());

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation; on reuse it is first removed from its
		// old parent, because Android refuses to add a view that already has one.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_mobile, container,
					false);
			identiCodeBtn = (TimerButton) rootView
					.findViewById(R.id.identicode_btn);
			Button nextBtn = (Button) rootView.findViewById(R.id.next_btn);
			identiCodeBtn.setOnClickListener(this);
			nextBtn.setOnClickListener(this);
			identiCodeBtn.setButtonStyle(R.color.common_green,
					R.color.transparent, R.color.common_green,
					R.drawable.timer_btn_background);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * Registered in onAttach and unregistered in onDetach, so codes are accepted only while the
	 * fragment is attached.
	 */
	private VerificationMsgReceiver mReceiver = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 创建IntentFilter
		IntentFilter localIntentFilter = new IntentFilter(
				"com.syrorex.getVerifyCode");
		// 注册Receiver
		mReceiver = new VerificationMsgReceiver();
		// Listens for the same action string as SignupSetPwdFragment.ACTION_GET_CODE.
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

	class VerificationMsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Besides filling the code field, this overwrites mPhoneInput, so the next
			// doVerifyCode checks the code against the broadcast phone.
			if (intent.getAction().equals("com.syrorex.getVerifyCode")) {
				String verificationCode = intent.getStringExtra("code");
				mPhoneInput = intent.getStringExtra("phone");
				EditText etVerificationCode = (EditText) rootView
						.findViewById(R.id.verify_code_input);
				etVerificationCode.setText(verificationCode);
			}

		}

	}

	/**
	 * Keeps the last 11 characters of the SIM line number and returns an empty string when that
	 * number is null or empty.
	 */
	private String getLocalPhoneNum() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) getActivity()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneNumber = "";
		if (mTelephonyMgr.getLine1Number() != null) {
			phoneNumber = mTelephonyMgr.getLine1Number();
			if (phoneNumber != null && !"".equals(phoneNumber)) {
				phoneNumber = phoneNumber.substring(phoneNumber.length() - 11);
			} else {
				phoneNumber = "";
			}
		}
		return phoneNumber;
	}

	private String getPhoneNum() {
		EditText etPhoneNum = (EditText) rootView
				.findViewById(R.id.phone_number_input);
		return etPhoneNum.getText().toString().trim();
	}

	private void requestVerificationCode() {
		Activity activity = getActivity();
		String phone = getPhoneNum();
		// 验证手机号格式是否正确
		if (!StringUtils.isMobileNO(phone)) {
			// A number that fails the format check stops here with a toast, and no request is
			// sent.
			Toast.makeText(activity,
					R.string.register_input_phone_num_not_right,
					Toast.LENGTH_LONG).show();
		} else {
			// Stored only after the format check passes; doVerifyCode later sends this value.
			mPhoneInput = phone;
			VerificationBean bean = new VerificationBean(mPhoneInput, "0");
			VerificationService service = new VerificationService(activity);
			service.setCallback(new IOpenApiDataServiceCallback<VerificationResponse>() {
				@Override
				public void onGetData(VerificationResponse data) {
					logger.debug("VerificationResponse");
					// The countdown starts only after the server accepts the request, not on the
					// tap itself.
					identiCodeBtn.onTimerStart();
				}

				@Override
				public void onGetError(int errorCode, String errorMsg,
						Throwable error) {
					// The callback can arrive after the fragment has detached, when getActivity()
					// is null and no toast can be shown.
					if (getActivity() == null) return;
					logger.debug("errorCode:" + errorCode + "    errorMsg:"
							+ errorMsg);
					Toast.makeText(getActivity(), "获取验证码失败：" + errorMsg,
							Toast.LENGTH_SHORT).show();
				}
			});
			service.post(bean.toString(), true);
		}
	}

	private void doVerifyCode() {

		EditText etCode = (EditText) rootView
				.findViewById(R.id.verify_code_input);
		String code = etCode.getText().toString().trim();
		if (StringUtils.isEmpty(code)) {
			UIUtils.showToast(getActivity(), R.string.toast_vericode_no_null);
		} else {
			// Uses the phone saved when the code was requested, not the current text of the phone
			// field.
			VerifyCodeBean bean = new VerifyCodeBean(mPhoneInput, "0", code);
			VerifyCodeService service = new VerifyCodeService(getActivity());
			service.setCallback(new IOpenApiDataServiceCallback<VerifyCodeResponse>() {
				@Override
				public void onGetData(VerifyCodeResponse data) {
					if (getActivity() == null) return;
					// Kept in a field so the posted runnable below can send it.
					mToken = data.data.getVerifyToken();

					FragmentManager fm = getFragmentManager();
					// commitAllowingStateLoss lets the replace go through even after the activity
					// state was saved, at the risk of losing it on restore; addToBackStack lets
					// back return to this step.
					fm.beginTransaction()
							.addToBackStack(null)
							.setTransition(
									FragmentTransaction.TRANSIT_ENTER_MASK)
							.replace(R.id.signup_frame_lt,
									new SignupSetPwdFragment()).commitAllowingStateLoss();
					// the password page is attached now, so its receiver is registered
					fm.executePendingTransactions();

					// The Handler binds to the calling thread's looper, so the broadcast is sent
					// on a later message, after the replace has fully run.
					final LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(getActivity());
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {

						@Override
						public void run() {
							Intent intent = new Intent(
									SignupSetPwdFragment.ACTION_VERIFY_CODE_RETURN);
							intent.putExtra(SignupSetPwdFragment.EXTRA_TOKEN,
									mToken);
							intent.putExtra(SignupSetPwdFragment.EXTRA_PHONE,
									mPhoneInput);
							broadcaster.sendBroadcast(intent);
						}
					};
					handler.post(runnable);
				}

				@Override
				public void onGetError(int errorCode, String errorMsg,
						Throwable error) {
					if (getActivity() == null) return;
					logger.debug("errorCode:" + errorCode + "    errorMsg:"
							+ errorMsg);
					Toast.makeText(getActivity(), "校验验证码失败：" + errorMsg,
							Toast.LENGTH_SHORT).show();
				}
			});
			service.post(bean.toString(), true);

		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.identicode_btn:
			requestVerificationCode();
			break;
		case R.id.next_btn:
			doVerifyCode();
			break;
		}
	}

}
