/*
 * Registration call that gives OpenApiDataServiceBase the /r/user/register path and
 * RegisterResponse as the reply class, adding no fields or logic beyond these two overrides.
 */
package com.syrorex.network.service.account;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.account.RegisterResponse;

/**
 * @Description 注册
 */
public class RegisterService extends OpenApiDataServiceBase {

    public RegisterService(Context pContext) {
        super(pContext);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/r/user/register";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return RegisterResponse.class;
    }
}
