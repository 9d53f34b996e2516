/*
 * Registration through an open platform: it gives OpenApiDataServiceBase the registerByOpen path
 * and reuses OpenLoginResponse as the reply class, the same one OpenLoginService names for
 * loginByOpen.
 */
package com.syrorex.network.service.account;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.account.OpenLoginResponse;

/**
 * @Description 开放平台注册
 */
public class OpenRegisterService extends OpenApiDataServiceBase {

    public OpenRegisterService(Context pContext) {
        super(pContext);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/r/user/registerByOpen";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return OpenLoginResponse.class;
    }
}
