/*
 * Configures OpenApiDataServiceBase for the getCheckedHomeworkDetailByResultId resource path, with
 * StudentGetCheckedHomeworkDetailResponse as its data bean class.
 */
package com.syrorex.network.service.student;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.student.StudentGetCheckedHomeworkDetailResponse;

public class StudentGetCheckedHomeworkDetailByResultIdService extends OpenApiDataServiceBase {

    public StudentGetCheckedHomeworkDetailByResultIdService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        // StudentGetCheckedHomeworkDetailService differs from this service only in the path, and
        // both declare the same response class.
        return "/c/rest/a/s/stu/work/getCheckedHomeworkDetailByResultId";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return StudentGetCheckedHomeworkDetailResponse.class;
    }

}
