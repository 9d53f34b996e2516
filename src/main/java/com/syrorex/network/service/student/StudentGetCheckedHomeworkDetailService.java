/*
 * Configures OpenApiDataServiceBase for the getCheckedHomeworkDetail resource path, with
 * StudentGetCheckedHomeworkDetailResponse as its data bean class.
 */
package com.syrorex.network.service.student;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.student.StudentGetCheckedHomeworkDetailResponse;

public class StudentGetCheckedHomeworkDetailService  extends OpenApiDataServiceBase {

    public StudentGetCheckedHomeworkDetailService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/stu/work/getCheckedHomeworkDetail";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        // The ByResultId variant declares this same class, so callers can read either result
        // through one type.
        return StudentGetCheckedHomeworkDetailResponse.class;
    }

}
