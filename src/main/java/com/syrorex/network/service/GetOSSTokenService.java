/*
 * Service that fetches an OSS token: it extends OpenApiDataServiceBase and only supplies the
 * resource path and GetOSSTokenResponse as the reply class, passing the Context through unchanged.
 */
package com.syrorex.network.service;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.account.GetOSSTokenResponse;

/**
 * 获取OSS token 业务类
 */
public class GetOSSTokenService extends OpenApiDataServiceBase
{

    public GetOSSTokenService(Context pContext)
    {
        super(pContext);
    }

    @Override
    protected String getResouceURI()
    {
        return "/c/rest/a/f/me/getOssToken";
    }

    @Override
    protected Object getDataBeanTypeOrClass()
    {
        return GetOSSTokenResponse.class;
    }

}
