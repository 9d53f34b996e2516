/*
 * Finishes every kind of login. sendLoginSuccessBroadCast maps the login type to a name, saves the
 * login info, secret and type, sends an explicit broadcast to this receiver carrying user_type,
 * then sends the user-info-updated broadcast and calls BaseApplication.initBusiness. onReceive
 * opens the home screen for user type 0 or 1 and shows a toast for any other value.
 */
package com.syrorex.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrorex.R;
import com.syrorex.account.person.PersonInfoDataAdaptor;
import com.syrorex.base.BaseApplication;
import com.syrorex.base.MainPageActivity;
import com.syrorex.common.util.UIUtils;
import com.syrorex.manager.ActivityManager;
import com.syrorex.network.respose.account.LoginUserInfo;
import com.syrorex.network.respose.account.OpenLoginReturnInfo;
import com.syrorex.student.MainPageForStudentActivity;

/**
 * 各种登录方式成功后的后续处理
 */
public class LoginSuccessProcess extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives -1, which takes the toast branch, so no screen opens.
        int userType = intent.getIntExtra("user_type", -1);
        Intent intentNew;
        if (0 == userType) {
            intentNew = new Intent(context,
                    MainPageActivity.class);
        } else if (1 == userType) {
            intentNew = new Intent(context,
                    MainPageForStudentActivity.class);
        } else {
            UIUtils.showToast(context, R.string.toast_unknown_usertype);
            return;
        }

        // Needed because a receiver's context is not an Activity, and Android then requires a new
        // task to start one.
        intentNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentNew.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The home screen replaces every screen left open (splash, navigation, login, signup).
        ActivityManager.getInstance().popAllActivity();
        context.startActivity(intentNew);
    }

    /**
     * 登录成功后后续步骤的方法
     */
    public static void sendLoginSuccessBroadCast(
            OpenLoginReturnInfo loginReturnInfo, int loginType) {
        String loginTypeName;
        switch (loginType) {
            case 1:
                loginTypeName = "logintype_lswy";
                break;
            case 2:
                loginTypeName = "logintype_weixin";
                break;
            case 3:
                loginTypeName = "logintype_qq";
                break;
            case 4:
                loginTypeName = "logintype_weibo";
                break;
            default:
                // Unknown types return before anything is saved or broadcast.
                return;
        }
        LoginUserInfo loginInfo = loginReturnInfo.getLoginVo();
        PersonInfoDataAdaptor personInfoDataAdaptor = new PersonInfoDataAdaptor();
        personInfoDataAdaptor.saveLoginVo(loginInfo);
        personInfoDataAdaptor.saveUserSecret(loginReturnInfo.getUserSecret());
        personInfoDataAdaptor.saveLoginType(loginTypeName);

        Context context = BaseApplication.getAppContext();
        // An explicit intent, so only this receiver class gets it.
        Intent broadIntent = new Intent(context, LoginSuccessProcess.class);
        // Carries the user type that onReceive uses to pick the home screen.
        broadIntent.putExtra("user_type", loginInfo.getUserType());
        context.sendBroadcast(broadIntent);

        UserInfoUpdatedProcess.sendUserInfoUpdatedBroadCast(context, loginInfo);
        BaseApplication.initBusiness();
    }
}
