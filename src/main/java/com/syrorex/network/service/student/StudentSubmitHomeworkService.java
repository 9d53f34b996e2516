/*
 * Configures OpenApiDataServiceBase for the student homework submit path, with CommonResponse as
 * its data bean class.
 */
package com.syrorex.network.service.student;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.CommonResponse;

public class StudentSubmitHomeworkService  extends OpenApiDataServiceBase {

    public StudentSubmitHomeworkService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/stu/work/submit";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        // The message delete and mark-read services declare this same generic class.
        return CommonResponse.class;
    }

}
