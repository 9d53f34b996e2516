/*
 * Changes the cellphone through the changeCellphone path and names UpdateUserInfoResponse as the
 * reply class, unlike ChangePhoneService, which uses the bindCellphone path with CommonResponse.
 */
package com.syrorex.network.service.account;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.account.UpdateUserInfoResponse;

/**
 * @Description 修改手机
 */
public class ResetPhoneService extends OpenApiDataServiceBase {

    public ResetPhoneService(Context pContext) {
        super(pContext);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/f/me/changeCellphone";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return UpdateUserInfoResponse.class;
    }
}
