/*
 * Gives OpenApiDataServiceBase the findStudents path and GetStudentResponse as the reply class;
 * the service itself only forwards the Context and holds no fields.
 */
package com.syrorex.network.service.classes.student;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.classes.student.GetStudentResponse;

/**
 * 班级的学生列表。
 */
public class GetStudentsService extends OpenApiDataServiceBase {

    public GetStudentsService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/tea/class/findStudents";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return GetStudentResponse.class;
    }
}
