/*
 * Sends a verification code on the /a/f/me/sendVerifyCode path with CommonResponse as the reply
 * class; VerificationService uses the /r/user/ path of the same name with VerificationResponse.
 */
package com.syrorex.network.service.account;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.CommonResponse;

/**
 * @Description 发送短信
 */
public class VerificationLoginService extends OpenApiDataServiceBase {

    public VerificationLoginService(Context pContext) {
        super(pContext);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/f/me/sendVerifyCode";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return CommonResponse.class;
    }
}
