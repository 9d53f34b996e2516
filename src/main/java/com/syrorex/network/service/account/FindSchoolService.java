/*
 * School lookup call that gives OpenApiDataServiceBase the findSchool path and SchoolResponse as
 * the reply class; the path sits under /a/s/, like changePasswd, not /a/f/.
 */
package com.syrorex.network.service.account;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.account.SchoolResponse;

/**
 * @Description 查找学校
 */
public class FindSchoolService extends OpenApiDataServiceBase {

    public FindSchoolService(Context pContext) {
        super(pContext);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/me/findSchool";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return SchoolResponse.class;
    }
}
