/*
 * Final recovery step. It reads the verification token and phone number the first step put in its
 * arguments, checks that the new password is non-empty and typed the same twice, then posts
 * number, token and password to the server. Success finishes the host activity and closes the
 * whole flow; an error shows the server's message and leaves the form in place.
 */
package com.syrorex.account.recoverpwd;

import android.app.Activity;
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
import com.syrorex.network.bean.account.RecoverPasswdBean;
import com.syrorex.network.respose.CommonResponse;
import com.syrorex.network.service.account.RecoverPasswdService;

public class RecoverPwdStep3Fragment extends Fragment {

	private Button finish_btn;
	private EditText pwdEt;
	private EditText repwdEt;
	
	private String token;
	private String phone;
	private View rootView;
	private Logger logger = AndroidLogger.getLogger(getClass().getSimpleName());
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// An arguments bundle is required; creating this fragment without one makes the getString
		// calls fail on null.
		Bundle bundle = getArguments();
		token = bundle.getString("token");
		phone = bundle.getString("phone");
		logger.debug("phone:" + phone);
		// As in the first step, the view is inflated once and reused, and it is detached from its
		// old parent on later calls.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_recoverpwd3, container,
					false);
			finish_btn = (Button) rootView.findViewById(R.id.finish_btn);
			pwdEt = (EditText) rootView.findViewById(R.id.pwd_et);
			repwdEt = (EditText) rootView.findViewById(R.id.repwd_et);
			finish_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String pwd = pwdEt.getEditableText().toString();
					String repwd = repwdEt.getEditableText().toString();
					// Checks run in order: an empty first field is rejected before comparing, so
					// two empty fields never reach the server. equals is exact and case-sensitive,
					// so "abc" against "abc " fails.
					if (StringUtils.isEmpty(pwd)) {
						UIUtils.showToast(getActivity(), "密码输入不能为空！");
					} else if (!pwd.equals(repwd)) {
						UIUtils.showToast(getActivity(), "两次密码输入不一致！");
					} else {
						doSetPasswd(phone, token, pwd);
					}
				}
				
			});
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	private void doSetPasswd(String phone, String verifyToken, String pwd) {
		RecoverPasswdBean bean = new RecoverPasswdBean(phone, verifyToken, pwd);
		RecoverPasswdService service = new RecoverPasswdService(getActivity());
		service.setCallback(new IOpenApiDataServiceCallback<CommonResponse>() {

			@Override
			public void onGetData(CommonResponse data) {
				// Finishing the activity discards the whole back stack, so the user does not
				// return to earlier steps.
				getActivity().finish();
			}

			@Override
			public void onGetError(int errorCode, String errorMsg, Throwable error) {
				UIUtils.showToast(getActivity(), errorMsg);
			}
			
		});
		service.post(bean.toString(), true);
	}
}
