/*
 * Checks a verification code on the /r/user/verifyCode path, passing that path and
 * VerifyCodeResponse as the reply class to OpenApiDataServiceBase through its two overrides.
 */
package com.syrorex.network.service.account;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.account.VerifyCodeResponse;

/**
 * @Description 验证码是否相符
 */
public class VerifyCodeService extends OpenApiDataServiceBase {

    public VerifyCodeService(Context pContext) {
        super(pContext);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/r/user/verifyCode";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return VerifyCodeResponse.class;
    }
}
