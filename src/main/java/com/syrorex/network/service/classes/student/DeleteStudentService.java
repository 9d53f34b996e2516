/*
 * Supplies the deleteStudent path and CommonResponse as the reply class, so only a code and
 * message come back. The caller's parameters say which student and class are meant.
 */
package com.syrorex.network.service.classes.student;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.CommonResponse;

/**
 * 把学生移出班级。
 */
public class DeleteStudentService extends OpenApiDataServiceBase {

    public DeleteStudentService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/tea/class/deleteStudent";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return CommonResponse.class;
    }
}
