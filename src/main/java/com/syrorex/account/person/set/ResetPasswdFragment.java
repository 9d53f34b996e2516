/*
 * Password change form with an old-password field and a new-password field. On submit it checks
 * that the old and then the new password are non-empty, builds a ResetPasswdBean and posts its
 * string form through ResetPasswdService. On success it clears the stored login, quits the
 * application and opens NavigationActivity. On error it only shows a toast and keeps the form. It
 * uses the same cached root view reuse as the other screens.
 */
package com.syrorex.account.person.set;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.syrorex.R;
import com.syrorex.account.NavigationActivity;
import com.syrorex.account.person.PersonInfoDataAdaptor;
import com.syrorex.base.BaseApplication;
import com.syrorex.common.util.StringUtils;
import com.syrorex.common.util.UIUtils;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.bean.account.ResetPasswdBean;
import com.syrorex.network.respose.CommonResponse;
import com.syrorex.network.service.account.ResetPasswdService;
import com.syrorex.widget.MultiFuncEditText;
import com.syrorex.widget.TitleBarView;

public class ResetPasswdFragment extends Fragment {
	private View rootView;
	private Button submitBtn;
	private EditText oldPasswdEt;
	/**
	 * A MultiFuncEditText whose getText already returns a String, unlike the plain EditText above,
	 * which needs getEditableText().toString().
	 */
	private MultiFuncEditText newPasswdEt;
	private TitleBarView mTitleBarView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_reset_passwd, container, false);
		}
		else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		initData();
		return rootView;
	}

	private void initData() {
		oldPasswdEt = (EditText) rootView.findViewById(R.id.old_passwd_et);
		newPasswdEt = (MultiFuncEditText) rootView.findViewById(R.id.new_passwd_et);
		submitBtn = (Button) rootView.findViewById(R.id.submit_btn);

		mTitleBarView = (TitleBarView) rootView.findViewById(R.id.title);
		mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		mTitleBarView.setTitleTextStr("修改密码");
		mTitleBarView.setBtnLeft(0, R.string.common_cancel);
		mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancel goes through onBackPressed, which pops the back stack entry that
				// PersonSetFragment added, returning to the settings screen.
				getActivity().onBackPressed();
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String oldPasswd = oldPasswdEt.getEditableText().toString();
				// The old password is checked first; if both fields are empty, only the
				// old-password toast appears and no request is sent.
				if (!StringUtils.isEmpty(oldPasswd)) {
					String newPasswd = newPasswdEt.getText();
					if (!StringUtils.isEmpty(newPasswd)) {
						ResetPasswdService service = new ResetPasswdService(getActivity());
						ResetPasswdBean bean = new ResetPasswdBean(oldPasswd, newPasswd);
						service.setCallback(new IOpenApiDataServiceCallback<CommonResponse>() {
							@Override
							public void onGetData(CommonResponse data) {
								// A successful change ends the session locally and restarts at
								// NavigationActivity, the same steps PersonSetFragment runs on
								// logout.
								new PersonInfoDataAdaptor().deleteUserLoginInfo();
								BaseApplication.quitApplication();
								startActivity(new Intent(getActivity(), NavigationActivity.class));
							}

							@Override
							public void onGetError(int errorCode, String errorMsg, Throwable error) {
								// On failure both fields keep their contents, so the user can
								// correct them and submit again.
								UIUtils.showToast(getActivity(), errorMsg);
							}
						});
						// The body is whatever ResetPasswdBean.toString produces from the two
						// passwords.
						service.postAES(bean.toString(), true);
					}
					else {
						UIUtils.showToast(getActivity(), "新密码不能为空！");
					}
				}
				else {
					UIUtils.showToast(getActivity(), "旧密码不能为空！");
				}
			}
		});
	}
}
