/*
 * Changes the login password through the changePasswd path under /a/s/me/ and names CommonResponse
 * as the reply class; RecoverPasswdService is the one that uses the resetPasswd path.
 */
package com.syrorex.network.service.account;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.CommonResponse;

/**
 * @Description 修改登录密码
 */
public class ResetPasswdService extends OpenApiDataServiceBase {

    public ResetPasswdService(Context pContext) {
        super(pContext);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/me/changePasswd";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return CommonResponse.class;
    }
}
