/*
 * Account startup call that supplies OpenApiDataServiceBase with the startup1 path under the me
 * resources and StartupAccountResponse as the reply class, handing the Context straight to the
 * base constructor.
 */
package com.syrorex.network.service;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.account.StartupAccountResponse;

/**
 * @Description 账号启动事务
 */
public class StartupAccountService extends OpenApiDataServiceBase {

    public StartupAccountService(Context pContext) {
        super(pContext);
    }


    @Override
    protected String getResouceURI() {
        return "/c/rest/a/f/me/startup1";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return StartupAccountResponse.class;
    }
}
