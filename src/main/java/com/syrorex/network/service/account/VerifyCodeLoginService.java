/*
 * Checks a verification code on the /a/f/me/verifyCode path; VerifyCodeService calls
 * /r/user/verifyCode instead, and both name VerifyCodeResponse as the reply class.
 */
package com.syrorex.network.service.account;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.account.VerifyCodeResponse;

/**
 * @Description 验证码是否相符（已登录）
 */
public class VerifyCodeLoginService extends OpenApiDataServiceBase {

    public VerifyCodeLoginService(Context pContext) {
        super(pContext);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/f/me/verifyCode";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return VerifyCodeResponse.class;
    }
}
