/*
 * Sets a login password through the me/setPasswd path, which is distinct from the changePasswd
 * path used by ResetPasswdService, and names UpdateUserInfoResponse as the reply class for
 * OpenApiDataServiceBase.
 */
package com.syrorex.network.service.account;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.account.UpdateUserInfoResponse;

/**
 * @Description 设置登录密码
 */
public class SetPasswdService extends OpenApiDataServiceBase {

    public SetPasswdService(Context pContext) {
        super(pContext);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/f/me/setPasswd";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return UpdateUserInfoResponse.class;
    }
}
