/*
 * Binds an open platform account by pointing OpenApiDataServiceBase at the bindOpen path and
 * naming BindOpenPlatformResponse as the reply class; the class adds no fields or logic of its
 * own.
 */
package com.syrorex.network.service.account;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.account.BindOpenPlatformResponse;

/**
 * @Description 绑定开放平台
 */
public class BindOpenPlatformService extends OpenApiDataServiceBase {

    public BindOpenPlatformService(Context pContext) {
        super(pContext);
    }


    @Override
    protected String getResouceURI() {
        return "/c/rest/a/f/me/bindOpen";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return BindOpenPlatformResponse.class;
    }
}
