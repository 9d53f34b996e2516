/*
 * Phone change call that gives OpenApiDataServiceBase the bindCellphone path and CommonResponse as
 * the reply class; it declares no fields of its own beyond the two overrides.
 */
package com.syrorex.network.service.account;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.CommonResponse;

/**
 * @Description 修改手机
 */
public class ChangePhoneService extends OpenApiDataServiceBase {

    public ChangePhoneService(Context pContext) {
        super(pContext);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/f/me/bindCellphone";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return CommonResponse.class;
    }
}
