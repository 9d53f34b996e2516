/*
 * Shows an editor for one profile field and, on Save, posts the new value through a network
 * service. The field kind, title and hint come from the fragment arguments. For gender, two
 * tappable rows replace the text box: onClick keeps the pick in mGenderSet and submit sends it.
 * For text fields, the value is trimmed and a blank one is refused before any request is made. On
 * a successful reply the callback stores the returned login data, tells the host activity through
 * OnPersonInfoSubmitListener and calls finishSelf, which closes the keyboard and goes back.
 */
package com.syrorex.account.person.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.support.v4.content.LocalBroadcastManager;

import com.syrorex.R;
import com.syrorex.account.person.PersonInfoDataAdaptor;
import com.syrorex.common.util.StringUtils;
import com.syrorex.common.util.UIUtils;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.bean.account.EditWyIDBean;
import com.syrorex.network.bean.account.LoginBean;
import com.syrorex.network.respose.account.UpdateUserInfoResponse;
import com.syrorex.network.service.account.EditWyIDService;
import com.syrorex.network.service.account.UpdateUserInfoService;
import com.syrorex.widget.TitleBarView;

/**
 * Edits one profile field chosen by the "type" argument: 1 is real name, 4 is gender and 5 is the
 * WyID. Any other type shows the editor, but Save sends nothing. The host activity must implement
 * OnPersonInfoSubmitListener, because the success callbacks cast getActivity() to it.
 */
public class SubmitFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated once and reused across onCreateView calls; submit also looks up the text box
     * through it.
     */
    private View rootView;
    /**
     * Field kind from the "type" argument; it is compared with the PersonInfoActivity constants
     * and handed back to the listener unchanged.
     */
    private int mInfoType;
    /**
     * Current gender pick as "1" or "2"; set when the view is first built, changed by onClick and
     * sent as the gender value.
     */
    private String mGenderSet;
    private TitleBarView mTitleBarView;
    /**
     * Check marks for the two gender rows; they are only assigned when the gender stub is
     * inflated, so for other types they stay null.
     */
    private ImageView ivMale,ivFemale;

    /**
     * Host callback with the submitted type and value; it is called only after the server accepts
     * the change, just before the fragment goes back.
     */
    public interface OnPersonInfoSubmitListener {
        void onPersonInfoSubmit(int type, String editStr);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the fragment is shown; getInt returns 0 for a missing key.
        Bundle bud = getArguments();
        mInfoType = bud.getInt("type");
        int title = bud.getInt("title");
        int hint = bud.getInt("hint");
        // The inflated view is kept and reused when the fragment comes back, so initView runs only
        // once, while the other arguments are re-read on every call.
        if (rootView == null) {
            // Read with the view, so a gender tapped before it is shown again stays selected; any
            // stored gender but "1" shows female, so it is sent as "2".
            mGenderSet = "1".equals(bud.getString("gender")) ? "1" : "2";
            rootView = inflater.inflate(R.layout.fragment_personinfo_submit, container, false);
            initView(rootView, title, hint);
        } else {//视图已存在时先从原父布局中移除
            // A kept view may still belong to its old container, and a view can have only one
            // parent, so it is detached before being returned for adding again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Sets up the title bar with Cancel on the left and Save on the right, then shows either the
     * gender picker or the text box with the given hint; runs once per inflated view.
     */
    private void initView(View rootView, int title, int hint) {
        mTitleBarView = (TitleBarView) rootView.findViewById(R.id.title);
        mTitleBarView.setTitleTextStr(getResources().getString(title));
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
        mTitleBarView.setBtnLeft(0,R.string.common_cancel);
        mTitleBarView.setBtnRight(0,R.string.save);
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelf();
            }
        });
        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // For gender the stub is inflated and the text box hidden, so submit never reads the box
        // on this path; the mark shown follows mGenderSet, e.g. "2" shows the female mark.
        if (PersonInfoActivity.SUBMIT_TYPE_GENDER == mInfoType) {
            ViewStub stub = (ViewStub) rootView.findViewById(R.id.stub_gender);
            stub.inflate();
            ivMale = (ImageView) rootView.findViewById(R.id.gender_male_select);
            ivFemale = (ImageView) rootView.findViewById(R.id.gender_female_select);
            rootView.findViewById(R.id.eidtor).setVisibility(View.GONE);
            if ("1".equals(mGenderSet)) {
                ivMale.setVisibility(View.VISIBLE);
            } else {
                ivFemale.setVisibility(View.VISIBLE);
            }
            // Row taps go to this fragment's onClick, which swaps the marks.
            rootView.findViewById(R.id.gender_male).setOnClickListener(this);
            rootView.findViewById(R.id.gender_female).setOnClickListener(this);
        } else {
            // Every other type uses the text box; the hint is a string resource id taken from the
            // arguments.
            EditText editor = (EditText) rootView.findViewById(R.id.eidtor);
            editor.setHint(hint);
        }
    }

    /**
     * Hides the soft keyboard from the focused view, if there is one, then asks the activity to go
     * back.
     */
    private void finishSelf() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        getActivity().onBackPressed();
    }

    /**
     * Save handler: gender sends the current pick with no checks; other types read the text box,
     * show a toast and stop when it is empty, and otherwise choose the request by type. A type
     * with no case sends nothing and stays on the page.
     */
    private void submit() {
        if (PersonInfoActivity.SUBMIT_TYPE_GENDER == mInfoType) {
            // Captured now so the listener gets the value that was sent, even if another row is
            // tapped before the reply arrives.
            final String value = mGenderSet;
            UpdateUserInfoService genderService = new UpdateUserInfoService(getActivity());
            genderService.setCallback(new IOpenApiDataServiceCallback<UpdateUserInfoResponse>() {
                @Override
                public void onGetData(UpdateUserInfoResponse data) {
                    // Login data is stored before the attach check, then the host is told and the
                    // page goes back.
                    new PersonInfoDataAdaptor().saveLoginVo(data.data.getLoginVo());
                    if (getActivity() == null) return;
                    SubmitFragment.OnPersonInfoSubmitListener listener = (SubmitFragment.OnPersonInfoSubmitListener) getActivity();
                    listener.onPersonInfoSubmit(mInfoType, value);
                    finishSelf();
                }

                @Override
                public void onGetError(int errorCode, String errorMsg, Throwable error) {
                    if (getActivity() == null) return;
                    UIUtils.showToast(getActivity(), errorMsg);
                }
            });
            // The body is a plain form pair, e.g. gender=2 when female is picked.
            genderService.postAES("gender=" + mGenderSet, true);
        } else {
            EditText editor = (EditText) rootView.findViewById(R.id.eidtor);
            // Trimmed before both the empty check and the request, so leading and trailing spaces
            // are never sent.
            final String value = editor.getText().toString().trim();
            if (StringUtils.isEmpty(value)) {
                UIUtils.showToast(getActivity(), "输入不能为空！");
            } else {
                switch (mInfoType) {
                    // Real name: the value goes through LoginBean.enc inside the request body,
                    // while the listener and the broadcast get the plain text.
                    case PersonInfoActivity.SUBMIT_TYPE_NICKNAME:
                        UpdateUserInfoService nickNameService = new UpdateUserInfoService(getActivity());
                        nickNameService.setCallback(new IOpenApiDataServiceCallback<UpdateUserInfoResponse>() {
                            @Override
                            public void onGetData(UpdateUserInfoResponse data) {
                                new PersonInfoDataAdaptor().saveLoginVo(data.data.getLoginVo());
                                if (getActivity() == null) return;
                                SubmitFragment.OnPersonInfoSubmitListener listener = (SubmitFragment.OnPersonInfoSubmitListener) getActivity();
                                listener.onPersonInfoSubmit(mInfoType, value);
                                //广播真实姓名变更
                                Intent intent = new Intent("change_realname");
                                // Local broadcast within this app; receivers registered for
                                // "change_realname" read the new name from the "realName" extra.
                                intent.putExtra("realName",value);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                finishSelf();
                            }

                            @Override
                            public void onGetError(int errorCode, String errorMsg, Throwable error) {
                                if (getActivity() == null) return;
                                UIUtils.showToast(getActivity(), errorMsg);
                            }
                        });
                        nickNameService.postAES("realName=" + LoginBean.enc(value), true);
                        break;
                    // WyID uses its own service and a request bean built from the trimmed value;
                    // the reply type is the same as for the other fields.
                    case PersonInfoActivity.SUBMIT_TYPE_WUYOUHAO:
                        EditWyIDBean wyIDbean = new EditWyIDBean(value);
                        EditWyIDService service = new EditWyIDService(getActivity());
                        service.setCallback(new IOpenApiDataServiceCallback<UpdateUserInfoResponse>() {
                            @Override
                            public void onGetData(UpdateUserInfoResponse data) {
                                // Here the attach check comes before saving, so a reply that
                                // arrives after the page is gone stores no login data.
                                if (getActivity() == null) return;
                                UIUtils.showToast(getActivity(), R.string.toast_set_passwd);
                                new PersonInfoDataAdaptor().saveLoginVo(data.data.getLoginVo());
                                OnPersonInfoSubmitListener listener = (OnPersonInfoSubmitListener) getActivity();
                                listener.onPersonInfoSubmit(mInfoType, value);
                                finishSelf();
                            }

                            @Override
                            public void onGetError(int errorCode, String errorMsg, Throwable error) {
                                if (getActivity() == null) return;
                                UIUtils.showToast(getActivity(), errorMsg);
                            }
                        });

                        service.postAES(wyIDbean.toString(), true);

                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gender_male:
                mGenderSet = "1";
                ivMale.setVisibility(View.VISIBLE);
                ivFemale.setVisibility(View.GONE);
                break;
            case R.id.gender_female:
                mGenderSet = "2";
                ivFemale.setVisibility(View.VISIBLE);
                ivMale.setVisibility(View.GONE);
                break;
        }
    }
}
