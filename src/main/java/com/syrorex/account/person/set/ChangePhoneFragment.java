/*
 * Runs a two-step phone change: the timer button checks the typed number and asks the server to
 * send a code, and the bind button sends that number with the typed code for verification. The
 * verify reply carries a token, which is then used to bind the phone when the "type" argument is 1
 * or to reset it when it is 0. The phone field is filled only when a code is requested, so a code
 * must be requested before verifying. An edit to the number box after that is ignored until a code
 * is requested again. On success, either path saves the returned login data, hides the keyboard,
 * clears the back stack and shows PersonSetFragment.
 */
package com.syrorex.account.person.set;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.syrorex.R;
import com.syrorex.account.person.PersonInfoDataAdaptor;
import com.syrorex.common.util.StringUtils;
import com.syrorex.common.util.UIUtils;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.bean.account.BindPhoneBean;
import com.syrorex.network.bean.account.VerificationBean;
import com.syrorex.network.bean.account.VerifyCodeBean;
import com.syrorex.network.respose.CommonResponse;
import com.syrorex.network.respose.account.UpdateUserInfoResponse;
import com.syrorex.network.respose.account.VerifyCodeResponse;
import com.syrorex.network.service.account.BindPhoneService;
import com.syrorex.network.service.account.ResetPhoneService;
import com.syrorex.network.service.account.VerificationLoginService;
import com.syrorex.network.service.account.VerifyCodeLoginService;
import com.syrorex.widget.TimerButton;
import com.syrorex.widget.TitleBarView;

public class ChangePhoneFragment extends Fragment {
    private View rootView;
    private EditText etPhone, etVeriCode;
    private TimerButton btnTimer;
    private Button btnBind;
    private TitleBarView mTitleBarView;
    /**
     * Number captured when a code is requested; verify, bind and reset all reuse it, so all three
     * requests carry the same number.
     */
    private String phone;
    /**
     * 1 means bind and 0 means reset; any other value sets no title and makes no request after
     * verification.
     */
    private int pageType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_change_phone, container, false);
        } else {//视图已存在时先从原父布局中移除
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        initData();
        return rootView;
    }

    private void initData() {
        // Re-read on every onCreateView, since initData runs each time.
        pageType = getArguments().getInt("type");

        btnTimer = (TimerButton) rootView.findViewById(R.id.btn_timer);
        btnBind = (Button) rootView.findViewById(R.id.btn_bind_phone);

        etPhone = (EditText) rootView.findViewById(R.id.et_phone);
        etVeriCode = (EditText) rootView.findViewById(R.id.et_vericode);

        //titlebar
        mTitleBarView = (TitleBarView) rootView.findViewById(R.id.title);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);

        if (1 == pageType) {
            mTitleBarView.setTitleTextStr("绑定手机");
        } else if (pageType == 0) {
            mTitleBarView.setTitleTextStr("重置手机");
        }

        mTitleBarView.setBtnLeft(0, R.string.common_cancel);
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        btnTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed; the whole string must pass StringUtils.isMobileNO
                // before a code is sent.
                phone = etPhone.getEditableText().toString();
                if (!StringUtils.isMobileNO(phone)) {
                    UIUtils.showToast(getActivity(), "手机号格式不正确！");
                } else {
                    // The same "2" is passed again when the code is verified.
                    doGetVeriCode("2");
                }
            }
        });
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String veriCode = etVeriCode.getEditableText().toString();

                if (StringUtils.isEmpty(veriCode)) {
                    UIUtils.showToast(getActivity(), "验证码不能为空！");
                } else {
                    doVerifyCode("2", veriCode);
                }
            }
        });
    }

    /**
     * On success, restyles the timer button and starts its countdown, so the countdown begins only
     * after the server accepts the request; a failure shows the server message and leaves the
     * button as it is.
     */
    private void doGetVeriCode(String type) {
        VerificationBean bean = new VerificationBean(phone, type);
        VerificationLoginService service = new VerificationLoginService(getActivity());
        service.setCallback(new IOpenApiDataServiceCallback<CommonResponse>() {
            @Override
            public void onGetData(CommonResponse data) {
                if (getActivity() == null) return;
                btnTimer.setButtonStyle(R.color.common_green, R.color.transparent, R.color.white, R.drawable.selector_rectangle_button);
                btnTimer.onTimerStart();
                UIUtils.showToast(getActivity(), R.string.toast_vericode_send_succ);
            }

            @Override
            public void onGetError(int errorCode, String errorMsg, Throwable error) {
                if (getActivity() == null) return;
                UIUtils.showToast(getActivity(), errorMsg);
            }
        });
        service.postAES(bean.toString(), true);
    }

    /**
     * Sends the number, type and code; the token in the reply is passed to bind or reset according
     * to pageType.
     */
    private void doVerifyCode(String type, String code) {
        VerifyCodeBean bean = new VerifyCodeBean(phone, type, code);
        VerifyCodeLoginService service = new VerifyCodeLoginService(getActivity());
        service.setCallback(new IOpenApiDataServiceCallback<VerifyCodeResponse>() {
            @Override
            public void onGetData(VerifyCodeResponse data) {
                String token = data.data.getVerifyToken();
                if (1 == pageType) {
                    doBindPhone(token);
                } else if (pageType == 0) {
                    doResetPhone(token);
                }
            }

            @Override
            public void onGetError(int errorCode, String errorMsg, Throwable error) {
                if (getActivity() == null) return;
                UIUtils.showToast(getActivity(), errorMsg);
            }
        });
        service.postAES(bean.toString(), false);
    }

    /**
     * Binds the stored number using the verify token; on success it shows a fixed toast and moves
     * to the settings page.
     */
    private void doBindPhone(String token) {
        BindPhoneBean bean = new BindPhoneBean(phone, token);
        BindPhoneService service = new BindPhoneService(getActivity());
        service.setCallback(new IOpenApiDataServiceCallback<UpdateUserInfoResponse>() {
            @Override
            public void onGetData(UpdateUserInfoResponse data) {
                if (getActivity() == null) return;
                UIUtils.showToast(getActivity(), R.string.toast_set_passwd2);
                // On success, login data is saved, the keyboard is hidden and the settings page
                // replaces this one. The steps to here are popped first and that replace is not
                // added to the back stack, so Back then leaves settings.
                new PersonInfoDataAdaptor().saveLoginVo(data.data.getLoginVo());
                finishSelf();
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                //replace到设置页
                getFragmentManager().beginTransaction()
                        .replace(R.id.personset_frame_lt, new PersonSetFragment())
                        .commit();
            }

            @Override
            public void onGetError(int errorCode, String errorMsg, Throwable error) {
                if (getActivity() == null) return;
                UIUtils.showToast(getActivity(), errorMsg);
            }
        });
        service.postAES(bean.toString(), false);
    }

    /**
     * Same steps as doBindPhone but through the reset service, and the toast shows the message
     * returned in the reply.
     */
    private void doResetPhone(String token) {
        BindPhoneBean bean = new BindPhoneBean(phone, token);
        ResetPhoneService service = new ResetPhoneService(getActivity());
        service.setCallback(new IOpenApiDataServiceCallback<UpdateUserInfoResponse>() {
            @Override
            public void onGetData(UpdateUserInfoResponse data) {
                if (getActivity() == null) return;
                UIUtils.showToast(getActivity(), data.msg);
                new PersonInfoDataAdaptor().saveLoginVo(data.data.getLoginVo());
                finishSelf();
                // As after binding, every back stack entry is popped, including the first, before
                // settings replaces this page.
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                //replace到设置页
                getFragmentManager().beginTransaction()
                        .replace(R.id.personset_frame_lt, new PersonSetFragment())
                        .commit();
            }

            @Override
            public void onGetError(int errorCode, String errorMsg, Throwable error) {
                if (getActivity() == null) return;
                UIUtils.showToast(getActivity(), errorMsg);
            }
        });
        service.postAES(bean.toString(), false);
    }

    /**
     * Only hides the keyboard, unlike the method of the same name in SubmitFragment, which also
     * goes back; here the callers' fragment transactions do the leaving.
     */
    private void finishSelf() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
