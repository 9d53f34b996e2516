/*
 * Configures OpenApiDataServiceBase for the student findFinished homework path, with
 * StudentGetHomeworkResponse as its data bean class.
 */
package com.syrorex.network.service.student;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.student.StudentGetHomeworkResponse;

public class StudentGetFinishedHomeWorkService  extends OpenApiDataServiceBase {

    public StudentGetFinishedHomeWorkService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/stu/work/findFinished";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        // StudentGetUnfinishedHomeworkService declares this same class, so only the resource path
        // tells the finished list from the unfinished list.
        return StudentGetHomeworkResponse.class;
    }

}
