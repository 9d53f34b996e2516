/*
 * Settings screen fragment that shows the stored phone number and a set-or-edit password label,
 * and routes each row tap to a sub-screen or activity. onCreateView reuses one cached root view
 * and calls initData each time; initData reads state from PersonInfoDataAdaptor and registers this
 * fragment as the click listener. onClick reads the isSetPwd and phoneNumber fields that initData
 * cached, so initData must run before any tap. Phone and password taps swap a child fragment into
 * personset_frame_lt on the back stack. The logout tap posts through LogoutService and then ends
 * the local session whatever the server answers.
 */
package com.syrorex.account.person.set;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrorex.R;
import com.syrorex.account.NavigationActivity;
import com.syrorex.account.person.PersonInfoDataAdaptor;
import com.syrorex.account.person.bind.BindAccountActivity;
import com.syrorex.base.BaseApplication;
import com.syrorex.common.util.StringUtils;
import com.syrorex.common.util.UIUtils;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.CommonResponse;
import com.syrorex.network.service.account.LogoutService;
import com.syrorex.widget.TitleBarView;

public class PersonSetFragment extends Fragment implements View.OnClickListener {
	/**
	 * Kept across onCreateView calls so the inflated layout and its views are reused when the
	 * fragment's view is rebuilt, for example after returning from the back stack.
	 */
	private View rootView;
	private RelativeLayout passwdSetLt, phoneLt, bindAccountLt, aboutUsLt;
	private Button logoutBtn;
	/**
	 * Cached by initData and read again in onClick: "0" selects the set-password path, and any
	 * other value, null included, selects the edit-password path.
	 */
	private String isSetPwd;
	private String phoneNumber;
	private TitleBarView mTitleBarView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_person_set, container, false);
		}
		else {
			// A View may have only one parent, so a reused root must be detached from its old
			// container first; otherwise adding it to the new container throws
			// IllegalStateException.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		// Runs on every onCreateView, so the phone number and password label are reread each time
		// the view is rebuilt, not only on first inflation.
		initData();
		return rootView;
	}

	private void initData() {
		phoneNumber = new PersonInfoDataAdaptor().getPhoneNumber();
		TextView textView = (TextView) rootView.findViewById(R.id.user_phone_number);
		textView.setText(phoneNumber);

		logoutBtn = (Button) rootView.findViewById(R.id.logout_btn);
		logoutBtn.setOnClickListener(this);

		passwdSetLt = (RelativeLayout) rootView.findViewById(R.id.passwd_lt);
		TextView tvEditPwd = (TextView) rootView.findViewById(R.id.tv_edit_passwd);
		isSetPwd = new PersonInfoDataAdaptor().getIsSetPwd();
		// The constant is on the left, so a null value from the adaptor takes the else branch
		// instead of throwing.
		if ("0".equals(isSetPwd)) {
			tvEditPwd.setText(R.string.personnal_set_passwd);
		}
		else {
			tvEditPwd.setText(R.string.personnal_edit_passwd);
		}
		passwdSetLt.setOnClickListener(this);

		phoneLt = (RelativeLayout) rootView.findViewById(R.id.phone_lt);
		phoneLt.setOnClickListener(this);
		bindAccountLt = (RelativeLayout) rootView.findViewById(R.id.bind_account_lt);
		bindAccountLt.setOnClickListener(this);
		aboutUsLt = (RelativeLayout) rootView.findViewById(R.id.aboutus_lt);
		aboutUsLt.setOnClickListener(this);

		mTitleBarView = (TitleBarView) rootView.findViewById(R.id.title);
		mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		mTitleBarView.setTitleTextStr("设置");
		mTitleBarView.setBtnLeft(R.drawable.title_icon_back, R.string.white_space);
		// Back here finishes the host activity outright rather than popping a fragment.
		mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.phone_lt:
				// Reads the phone number afresh on each tap, unlike the phoneNumber field cached
				// in initData.
				String phone = new PersonInfoDataAdaptor().getPhoneNumber();
				if (StringUtils.isEmpty(phone)) {
					Fragment changephone = new ChangePhoneFragment();
					Bundle changeBundle = new Bundle();
					changeBundle.putInt("type", 1);
					changephone.setArguments(changeBundle);
					// Adding to the back stack before replace lets Back restore this fragment; the
					// type argument 1 is read by ChangePhoneFragment.
					getFragmentManager().beginTransaction().addToBackStack("changephone").replace(R.id.personset_frame_lt,
							changephone).commit();
				}
				else {
					Fragment bindPhoneFragment = new BindPhoneFragment();
					Bundle bundle = new Bundle();
					// Passes the phoneNumber cached at initData, not the phone read on this tap.
					bundle.putString("phone", phoneNumber);
					bindPhoneFragment.setArguments(bundle);
					getFragmentManager().beginTransaction().addToBackStack("bindphone").replace(R.id.personset_frame_lt,
							bindPhoneFragment).commit();
				}
				break;

			case R.id.passwd_lt:
				// Uses the isSetPwd value from the last initData, so the choice only changes after
				// the view is rebuilt and initData rereads it.
				if ("0".equals(isSetPwd)) {
					getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.personset_frame_lt, new SetPasswdFragment()).commit();
					getActivity().setTitle("设置密码");
				}
				else {
					getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.personset_frame_lt, new ResetPasswdFragment()).commit();
					getActivity().setTitle("修改密码");
				}
				break;
			case R.id.bind_account_lt:
				Intent intent = new Intent();
				intent.setClass(getActivity(), BindAccountActivity.class);
				startActivity(intent);
				break;
			case R.id.aboutus_lt:
				Intent intent2 = new Intent();
				intent2.setClass(getActivity(), AboutUsActivity.class);
				startActivity(intent2);
				break;
			case R.id.logout_btn:
				LogoutService service = new LogoutService(getActivity());
				// Both callbacks clear the stored login, quit the application and open
				// NavigationActivity, so logout completes locally even when the request fails.
				service.setCallback(new IOpenApiDataServiceCallback<CommonResponse>() {
					@Override
					public void onGetData(CommonResponse data) {
						new PersonInfoDataAdaptor().deleteUserLoginInfo();
						BaseApplication.quitApplication();
						startActivity(new Intent(getActivity(), NavigationActivity.class));
					}

					@Override
					public void onGetError(int errorCode, String errorMsg, Throwable error) {
						// The error message is shown first and the same local logout then runs.
						UIUtils.showToast(getActivity(), errorMsg);
						new PersonInfoDataAdaptor().deleteUserLoginInfo();
						BaseApplication.quitApplication();
						startActivity(new Intent(getActivity(), NavigationActivity.class));
					}
				});
				// Sends the request; the outcome arrives only through the callback set above.
				service.postAES("", true);
				break;
		}
	}
}
