/*
 * Login call under the /r/user/ paths rather than /a/f/me/: it gives OpenApiDataServiceBase the
 * login path and LoginResponse as the reply class.
 */
package com.syrorex.network.service.account;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.account.LoginResponse;

/**
 * @Description 登录服务
 */
public class LoginService extends OpenApiDataServiceBase {

    public LoginService(Context pContext) {
        super(pContext);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/r/user/login";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return LoginResponse.class;
    }
}
