/*
 * Unbinds an open platform account by giving OpenApiDataServiceBase the unbindOpen path and
 * UnbindOpenPlatformResponse as the reply class; it is the counterpart of BindOpenPlatformService
 * and its bindOpen path.
 */
package com.syrorex.network.service.account;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.account.UnbindOpenPlatformResponse;

/**
 * @Description 解绑开放平台
 */
public class UnBindOpenPlatformService extends OpenApiDataServiceBase {

    public UnBindOpenPlatformService(Context pContext) {
        super(pContext);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/f/me/unbindOpen";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return UnbindOpenPlatformResponse.class;
    }
}
