/*
 * Holds the LoginUserInfo under loginVo, kept private behind its setter and getter.
 */
package com.syrorex.network.respose.account;

public class UpdateUserInfoData {
    private LoginUserInfo loginVo;

    public void setLoginVo(LoginUserInfo loginVoIn) {
        loginVo = loginVoIn;
    }

    public LoginUserInfo getLoginVo() {
        return loginVo;
    }

}
