/*
 * Sends a phone-number registration built from the given token, password, identity, grade, subject
 * and real name, and acts on the server's answer through a callback.
 */
package com.syrorex.account.signup;

import android.content.Context;
import android.widget.Toast;

import com.syrorex.account.LoginSuccessProcess;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.bean.account.RegisterBean;
import com.syrorex.network.respose.account.RegisterResponse;
import com.syrorex.network.service.account.RegisterService;

public class SignupProcess {

	private Context mContext;

	public SignupProcess(Context context) {
		this.mContext = context;
	}

	public void doRegister(String token, String pwd, String phoneNum,
			String utype, int eduStage, int subjId,String realname) {
		RegisterBean bean = new RegisterBean(mContext, phoneNum, token, pwd,
				utype, eduStage, subjId,realname);
		RegisterService service = new RegisterService(mContext);
		service.setCallback(new IOpenApiDataServiceCallback<RegisterResponse>() {
			@Override
			public void onGetData(RegisterResponse data) {
				// Success is broadcast as a login with account type 1, the value
				// SignupIdentitySelectActivity uses for phone signup.
				LoginSuccessProcess.sendLoginSuccessBroadCast(data.data, 1);
			}

			@Override
			public void onGetError(int errorCode, String errorMsg, Throwable error) {
				// A failure only shows a toast with the server message; nothing is reported back
				// to the caller.
				Toast.makeText(mContext, "注册失败："+errorMsg,
						Toast.LENGTH_SHORT).show();
			}
		});
		service.post(bean.toString(), true);
	}

}
