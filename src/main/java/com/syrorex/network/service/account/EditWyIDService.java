/*
 * Changes the WyID by pointing OpenApiDataServiceBase at the changeWyId path and naming
 * UpdateUserInfoResponse as the reply class, the one shared with the other profile updates here.
 */
package com.syrorex.network.service.account;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.account.UpdateUserInfoResponse;

/**
 * @Description 修改WyID
 */
public class EditWyIDService extends OpenApiDataServiceBase {

    public EditWyIDService(Context pContext) {
        super(pContext);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/f/me/changeWyId";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return UpdateUserInfoResponse.class;
    }
}
