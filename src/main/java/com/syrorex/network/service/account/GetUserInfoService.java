/*
 * Requests the getMyInfo path through OpenApiDataServiceBase and names GetUserInfoResponse as the
 * reply class; the Context is handed straight to the base constructor.
 */
package com.syrorex.network.service.account;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.account.GetUserInfoResponse;

/**
 * @Description 获取用户信息
 */
public class GetUserInfoService extends OpenApiDataServiceBase {

    public GetUserInfoService(Context pContext) {
        super(pContext);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/f/me/getMyInfo";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return GetUserInfoResponse.class;
    }
}
