/*
 * Runs the first recovery step, where the user enters a phone number, requests a verification
 * code, types it and has the server check it. The timer button validates the number, stores it in
 * a field and posts a code request, and its countdown starts only on success. The next-step button
 * posts the stored number with the typed code. On success the returned verification token and
 * number go as arguments to the third step, which replaces this fragment on the back stack. The
 * inflated view is cached so returning from that step reuses it.
 */
package com.syrorex.account.recoverpwd;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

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

public class RecoverPwdStep1Fragment extends Fragment {

	private EditText phoneEt;
	private EditText verifyCodeEt;
	private Button nextstepBtn;
	private TimerButton timerBtn;
	
	/**
	 * Holds the number captured when a code was last requested. The next-step request sends this
	 * value, not what the phone field holds at that moment, and it stays null until the timer
	 * button has passed validation once.
	 */
	private String phone;
	private View rootView;
	
	private Logger logger = AndroidLogger.getLogger(getClass().getSimpleName());
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views and listeners are built only on the first call. On later calls the cached view is
		// returned after being detached from its previous parent, since a view can have only one
		// parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_recoverpwd1, container,
					false);
			nextstepBtn = (Button) rootView.findViewById(R.id.nextstep_btn);
			nextstepBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String verifyCode = verifyCodeEt.getEditableText().toString();
					if (StringUtils.isEmpty(verifyCode)) {
						UIUtils.showToast(getActivity(), R.string.toast_vericode_no_null);
					} else {
						// Only emptiness is checked here; whether the code is right is decided by
						// the server.
						doVerifyCode(phone, "1", verifyCode);
					}
				}
			});
			
			phoneEt = (EditText) rootView.findViewById(R.id.mobile_et);
			verifyCodeEt = (EditText) rootView.findViewById(R.id.verify_code_et);
			
			timerBtn = (TimerButton) rootView.findViewById(R.id.timer_btn);
			timerBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					phone = phoneEt.getEditableText().toString();
					if (!StringUtils.isMobileNO(phone)) {//手机号码格式不对
						UIUtils.showToast(getActivity(), R.string.register_input_phone_num_not_right);
					} else {
						doGetVerifyCode(phone, "1");//1表示找回密码类型
					}
				}
			});
		} else {
			logger.debug("rootView is not null");
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	
	
	private void doGetVerifyCode(String phone, String type) {
		VerificationBean bean = new VerificationBean(phone, type);
		VerificationService service = new VerificationService(getActivity());
    	service.setCallback(new IOpenApiDataServiceCallback<VerificationResponse>() {

			@Override
			public void onGetData(VerificationResponse data) {
				// The countdown is restyled and started only after the server accepted the
				// request; an error only shows the server's message.
				timerBtn.setButtonStyle(R.color.common_green, R.color.transparent, R.color.common_green, R.drawable.timer_btn_background);
				timerBtn.onTimerStart();
				
				UIUtils.showToast(getActivity(), R.string.toast_vericode_send_succ);
			}

			@Override
			public void onGetError(int errorCode, String errorMsg, Throwable error) {
				UIUtils.showToast(getActivity(), errorMsg);
			}
    		
    	});
    	service.post(bean.toString(), true);
	}
	
	/**
	 * 验证码验证
	 */
	private void doVerifyCode(final String phone, String type, String code) {
		VerifyCodeBean bean = new VerifyCodeBean(phone, type, code);
		VerifyCodeService service = new VerifyCodeService(getActivity());
		service.setCallback(new IOpenApiDataServiceCallback<VerifyCodeResponse>() {

			@Override
			public void onGetData(VerifyCodeResponse data) {
				String verifyToken = data.data.getVerifyToken();//获取验证令牌，后面要用
				Bundle bundle = new Bundle();
				// The keys "token" and "phone" must match what RecoverPwdStep3Fragment reads from
				// its arguments.
				bundle.putString("token", verifyToken);
				bundle.putString("phone", phone);
				RecoverPwdStep3Fragment fragment = new RecoverPwdStep3Fragment();
				fragment.setArguments(bundle);
				// addToBackStack lets back return to this step, where onResume clears the
				// previously typed code.
				getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.recover_frame_lt, fragment).commit();
			}

			@Override
			public void onGetError(int errorCode, String errorMsg, Throwable error) {
				UIUtils.showToast(getActivity(), errorMsg);
			}
			
		});
		service.post(bean.toString(), true);
	}
	
	//回到此步骤时清空验证码输入
	@Override
	public void onResume() {
		super.onResume();
		// This also runs on the first resume, so any typed code is cleared whenever this step
		// becomes visible again, such as after backing out of step three.
		if (verifyCodeEt != null) {
			verifyCodeEt = (EditText) rootView.findViewById(R.id.verify_code_et);
			verifyCodeEt.setText("");
		}
	}
}
