/*
 * Logout call that points OpenApiDataServiceBase at the me/logout path and uses CommonResponse as
 * the reply class, so no call-specific reply type is declared here.
 */
package com.syrorex.network.service.account;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.CommonResponse;

/**
 * @Description 退出登录
 */
public class LogoutService extends OpenApiDataServiceBase {

    public LogoutService(Context pContext) {
        super(pContext);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/f/me/logout";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return CommonResponse.class;
    }
}
