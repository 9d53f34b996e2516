/*
 * Configures OpenApiDataServiceBase for the student findNotFinished homework path, with
 * StudentGetHomeworkResponse as its data bean class.
 */
package com.syrorex.network.service.student;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.student.StudentGetHomeworkResponse;

public class StudentGetUnfinishedHomeworkService  extends OpenApiDataServiceBase {

    public StudentGetUnfinishedHomeworkService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        // The path is findNotFinished rather than findUnfinished; the class name does not match
        // it, so copy the path as written.
        return "/c/rest/a/s/stu/work/findNotFinished";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return StudentGetHomeworkResponse.class;
    }

}
