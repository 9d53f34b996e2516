/*
 * Supplies OpenApiDataServiceBase with the renameClass path and the GetClassResponse reply class;
 * building the request parameters and sending them are left to the base and its callers.
 */
package com.syrorex.network.service.classes;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.classes.GetClassResponse;

/**
 * 修改班级名称；应答带回教师当前的全部班级。
 */
public class RenameClassService extends OpenApiDataServiceBase {

    public RenameClassService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/tea/class/renameClass";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return GetClassResponse.class;
    }
}
