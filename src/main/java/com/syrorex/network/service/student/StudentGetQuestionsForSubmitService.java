/*
 * Configures OpenApiDataServiceBase for the getQuestionsForSubmit homework path, with
 * StudentGetQuestionsForSubmitResponse as its data bean class.
 */
package com.syrorex.network.service.student;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.student.StudentGetQuestionsForSubmitResponse;

public class StudentGetQuestionsForSubmitService  extends OpenApiDataServiceBase {

    public StudentGetQuestionsForSubmitService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/stu/work/getQuestionsForSubmit";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        // This service is the only one in the student package that declares this response class;
        // StudentSubmitHomeworkService declares CommonResponse.
        return StudentGetQuestionsForSubmitResponse.class;
    }

}
