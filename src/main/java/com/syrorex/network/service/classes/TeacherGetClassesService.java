/*
 * Gives OpenApiDataServiceBase the findClass path and the GetClassResponse reply class. Which list
 * comes back depends only on the parameters the caller sends, not on anything in this class.
 */
package com.syrorex.network.service.classes;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.classes.GetClassResponse;

/**
 * 教师的班级列表：isHistory=0 当前班级，isHistory=1 历史（归档）班级。
 */
public class TeacherGetClassesService extends OpenApiDataServiceBase {

    public TeacherGetClassesService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/tea/class/findClass";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return GetClassResponse.class;
    }
}
