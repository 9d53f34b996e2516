/*
 * App startup call that points OpenApiDataServiceBase at the system startup0 path and names
 * StartupAppResponse as the reply class, inheriting every other step of the request.
 */
package com.syrorex.network.service;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.StartupAppResponse;

/**
 * @Description app启动事务
 */
public class StartupAppService extends OpenApiDataServiceBase {

    public StartupAppService(Context pContext) {
        super(pContext);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/p/sys/startup0";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return StartupAppResponse.class;
    }
}
