/*
 * Supplies the updateClass path and, unlike the other class services here, UpdateClassResponse as
 * the reply class. Callers must therefore not treat its result as a GetClassResponse.
 */
package com.syrorex.network.service.classes;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.classes.UpdateClassResponse;

/**
 * 归档班级（isHistory=1）；应答带回当前班级 classes 和历史班级 classesH。
 */
public class UpdateClassService extends OpenApiDataServiceBase {

    public UpdateClassService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/tea/class/updateClass";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return UpdateClassResponse.class;
    }
}
