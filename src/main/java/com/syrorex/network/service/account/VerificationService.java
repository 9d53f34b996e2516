/*
 * Sends a verification code on the /r/user/sendVerifyCode path, beside login and register, and
 * names VerificationResponse as the reply class for OpenApiDataServiceBase.
 */
package com.syrorex.network.service.account;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.account.VerificationResponse;

/**
 * @Description 发送短信
 */
public class VerificationService extends OpenApiDataServiceBase {

    public VerificationService(Context pContext) {
        super(pContext);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/r/user/sendVerifyCode";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return VerificationResponse.class;
    }
}
