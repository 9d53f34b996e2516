/*
 * Unbinds the cellphone through the unbindCellphone path and names CommonResponse as the reply
 * class, while its bind counterpart, BindPhoneService, names UpdateUserInfoResponse.
 */
package com.syrorex.network.service.account;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.CommonResponse;

/**
 * @Description 解绑手机
 */
public class UnBindPhoneService extends OpenApiDataServiceBase {

    public UnBindPhoneService(Context pContext) {
        super(pContext);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/f/me/unbindCellphone";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return CommonResponse.class;
    }
}
