/*
 * Login screen: binds its views, wires back, recover-password and test account buttons, and checks
 * the two input fields before posting a LoginBean through LoginService. On success it hands the
 * returned data to LoginSuccessProcess as login type 1 and closes itself; on failure it logs and
 * shows a toast with the server message.
 */
package com.syrorex.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syrorex.R;
import com.syrorex.account.recoverpwd.RecoverPwdActivity;
import com.syrorex.base.BaseActivity;
import com.syrorex.common.util.StringUtils;
import com.syrorex.common.util.UIUtils;
import com.syrorex.log.AndroidLogger;
import com.syrorex.log.Logger;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.bean.account.LoginBean;
import com.syrorex.network.respose.account.LoginResponse;
import com.syrorex.network.service.account.LoginService;
import com.syrorex.test.AccountDialog;
import com.syrorex.widget.TitleBarView;

public class LoginActivity extends BaseActivity {
    /**
     * Tagged with the simple class name, "LoginActivity".
     */
    private Logger logger = AndroidLogger.getLogger(getClass()
            .getSimpleName());
    private TitleBarView mTitleBarView;
    private Button btnSelectAccount;
    private TextView recoverTv;
    private Button login_btn;

    @Override
    protected void findViewById() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title);
        recoverTv = (TextView) findViewById(R.id.recover_tv);
        login_btn = (Button) findViewById(R.id.login_btn);
        // Listeners are set here, before initView, because this button is bound in this method.
        btnSelectAccount = (Button) findViewById(R.id.test);
        // The account the dialog reports replaces the text in the account field.
        btnSelectAccount.setOnClickListener(v -> new AccountDialog(this, account -> ((EditText) findViewById(
                R.id.editor_input_account)).setText(account)).show());
    }

    @Override
    protected void initView() {
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE,
                View.GONE);

        mTitleBarView.setTitleTextStr("账号登录");
        mTitleBarView.setBtnLeft(R.drawable.login_btn_back,
                R.string.white_space);
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's left button closes this screen without logging in.
                finish();
            }
        });

        recoverTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(RecoverPwdActivity.class);
            }
        });
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are looked up and read on each click, so the text used is whatever is
                // typed at that moment.
                EditText pwd = (EditText) findViewById(R.id.editor_input_pwd);
                EditText account = (EditText) findViewById(R.id.editor_input_account);
                String pwdString = pwd.getText().toString();
                String accountString = account.getText().toString();
                // The account is checked first, so when both fields are empty only the account
                // toast appears.
                if (StringUtils.isEmpty(accountString)) {
                    UIUtils.showToast(LoginActivity.this,
                            R.string.toast_account_no_null);
                } else if (StringUtils.isEmpty(pwdString)) {
                    UIUtils.showToast(LoginActivity.this,
                            R.string.toast_passwd_no_null);
                } else {
                    doLogin(accountString, pwdString);
                }
            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_login;
    }

    private void doLogin(String account, String pwd) {
        LoginBean bean = new LoginBean(this, account, pwd);
        LoginService ss = new LoginService(this);
        ss.setCallback(new IOpenApiDataServiceCallback<LoginResponse>() {
            @Override
            public void onGetError(int errorCode, String errorMsg,
                                   Throwable error) {
                // No separator is added, so code 5 with message "x" logs "errorCode:5errorMsg:x".
                logger.debug("errorCode:" + errorCode + "errorMsg:" + errorMsg);
                UIUtils.showToast(LoginActivity.this, "登录失败：" + errorMsg);
            }

            @Override
            public void onGetData(LoginResponse data) {
                // Type 1 becomes "logintype_lswy" in LoginSuccessProcess; any other number outside
                // 1 to 4 would save nothing and send no broadcast.
                LoginSuccessProcess.sendLoginSuccessBroadCast(data.data,
                        1);
                // Finishes this screen; the receiver that the broadcast reaches also pops every
                // tracked activity before it opens the home screen.
                LoginActivity.this.finish();
            }
        });

        ss.post(bean.toString(), true);
    }

}
