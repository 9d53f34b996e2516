/*
 * First-time password form with a single field. On submit a non-empty password is URL-encoded with
 * Constant.CHARACTER_ENCODING, hashed with MD5 to a hex string, and posted as the form field pwd
 * through SetPasswdService. On success it shows a toast, stores the LoginVo from the response and
 * steps back to the previous screen. On error it shows the message and stays. It uses the same
 * cached root view reuse as the other screens.
 */
package com.syrorex.account.person.set;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syrorex.R;
import com.syrorex.account.person.PersonInfoDataAdaptor;
import com.syrorex.common.Constant;
import com.syrorex.common.util.StringUtils;
import com.syrorex.common.util.UIUtils;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.account.UpdateUserInfoResponse;
import com.syrorex.network.service.account.SetPasswdService;
import com.syrorex.widget.MultiFuncEditText;
import com.syrorex.widget.TitleBarView;
import com.sina.weibo.sdk.utils.MD5;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SetPasswdFragment extends Fragment {
	private View rootView;
	private Button submitBtn;
	private MultiFuncEditText passwdEt;
	private TitleBarView mTitleBarView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_set_passwd, container, false);
		}
		else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		initView();
		return rootView;
	}

	private void initView() {
		// The title bar is set up first; its left button acts as cancel.
		mTitleBarView = (TitleBarView) rootView.findViewById(R.id.title);
		mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		mTitleBarView.setTitleTextStr("设置密码");
		mTitleBarView.setBtnLeft(0, R.string.common_cancel);
		mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel pops the back stack entry added by PersonSetFragment instead of finishing
				// the activity.
				getActivity().onBackPressed();
			}
		});

		passwdEt = (MultiFuncEditText) rootView.findViewById(R.id.passwd_et);
		submitBtn = (Button) rootView.findViewById(R.id.submit_btn);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty password fails the check below and only shows a toast; nothing is sent.
				String passwd = passwdEt.getText();
				if (!StringUtils.isEmpty(passwd)) {
					// URL-encode the password, then send only its MD5 hex digest
					try {
						passwd = URLEncoder.encode(passwd, Constant.CHARACTER_ENCODING);
						passwd = MD5.hexdigest(passwd);
					}
					catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					SetPasswdService service = new SetPasswdService(getActivity());
					service.setCallback(new IOpenApiDataServiceCallback<UpdateUserInfoResponse>() {
						@Override
						public void onGetData(UpdateUserInfoResponse data) {
							UIUtils.showToast(getActivity(), R.string.toast_set_phone_wuyou);
							// The response carries updated login data, which is saved through
							// PersonInfoDataAdaptor before leaving the screen.
							new PersonInfoDataAdaptor().saveLoginVo(data.data.getLoginVo());
							// Returns to the previous back stack entry once the login data is
							// saved.
							getActivity().onBackPressed();
						}

						@Override
						public void onGetError(int errorCode, String errorMsg, Throwable error) {
							UIUtils.showToast(getActivity(), errorMsg);
						}
					});
					// Sent as a single key=value pair whose value is the hex digest computed
					// above.
					service.postAES("pwd=" + passwd, true);
				}
				else {
					UIUtils.showToast(getActivity(), "密码输入不能为空！");
				}
			}
		});
	}
}
