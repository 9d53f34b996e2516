/*
 * Password reset call on the /r/user/resetPasswd path, beside login and register;
 * ResetPasswdService targets /a/s/me/changePasswd instead, and both name CommonResponse as the
 * reply class.
 */
package com.syrorex.network.service.account;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.CommonResponse;

/**
 * @Description 重置密码
 */
public class RecoverPasswdService extends OpenApiDataServiceBase {

    public RecoverPasswdService(Context pContext) {
        super(pContext);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/r/user/resetPasswd";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return CommonResponse.class;
    }
}
