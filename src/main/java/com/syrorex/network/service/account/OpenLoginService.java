/*
 * Open-platform login that supplies the loginByOpen path and OpenLoginResponse as the reply class
 * to OpenApiDataServiceBase; OpenRegisterService names the same reply class for registerByOpen.
 */
package com.syrorex.network.service.account;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.account.OpenLoginResponse;

/**
 * @Description 开放登录
 */
public class OpenLoginService extends OpenApiDataServiceBase {

    public OpenLoginService(Context pContext) {
        super(pContext);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/r/user/loginByOpen";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return OpenLoginResponse.class;
    }
}
