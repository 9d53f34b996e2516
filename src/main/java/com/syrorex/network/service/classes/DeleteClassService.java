/*
 * Maps class deletion onto OpenApiDataServiceBase by supplying the deleteClass path and
 * GetClassResponse as the reply class; the Context is only passed to the base constructor.
 */
package com.syrorex.network.service.classes;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.classes.GetClassResponse;

/**
 * 删除班级；应答带回删除后剩下的当前班级。
 */
public class DeleteClassService extends OpenApiDataServiceBase {

    public DeleteClassService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/tea/class/deleteClass";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return GetClassResponse.class;
    }
}
