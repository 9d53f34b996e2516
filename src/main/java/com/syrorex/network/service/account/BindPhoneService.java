/*
 * Binds a cellphone number: it supplies the bindCellphone path and UpdateUserInfoResponse as the
 * reply class, the same reply class the WyID, phone-change and password-setting services name.
 */
package com.syrorex.network.service.account;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.account.UpdateUserInfoResponse;

/**
 * @Description 绑定手机号
 */
public class BindPhoneService extends OpenApiDataServiceBase {

    public BindPhoneService(Context pContext) {
        super(pContext);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/f/me/bindCellphone";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return UpdateUserInfoResponse.class;
    }
}
