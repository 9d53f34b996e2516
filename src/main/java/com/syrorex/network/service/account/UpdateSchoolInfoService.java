/*
 * Updates school info through the updateUserSchool path and names LoginResponse as the reply
 * class, the same one LoginService uses, rather than UpdateUserInfoResponse.
 */
package com.syrorex.network.service.account;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.account.LoginResponse;

/**
 * @Description 编辑学校信息
 */
public class UpdateSchoolInfoService extends OpenApiDataServiceBase {

    public UpdateSchoolInfoService(Context pContext) {
        super(pContext);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/f/me/updateUserSchool";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return LoginResponse.class;
    }
}
