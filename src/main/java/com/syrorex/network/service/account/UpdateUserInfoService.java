/*
 * Updates user info through the updateUserInfo path and names UpdateUserInfoResponse as the reply
 * class; the bind-phone, WyID, phone-change and set-password services name that class too.
 */
package com.syrorex.network.service.account;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.account.UpdateUserInfoResponse;

/**
 * @Description 更新用户信息
 */
public class UpdateUserInfoService extends OpenApiDataServiceBase {

    public UpdateUserInfoService(Context pContext) {
        super(pContext);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/f/me/updateUserInfo";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return UpdateUserInfoResponse.class;
    }
}
