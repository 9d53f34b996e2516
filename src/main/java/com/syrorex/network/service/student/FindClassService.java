/*
 * Configures OpenApiDataServiceBase for the student getClass resource path, with
 * StudentFindClassResponse as its data bean class.
 */
package com.syrorex.network.service.student;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.student.StudentFindClassResponse;

public class FindClassService  extends OpenApiDataServiceBase {
    public FindClassService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        // This path sits under /stu/class/ with joinClass and findClass, but this service declares
        // a different response class from those two.
        return "/c/rest/a/s/stu/class/getClass";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return StudentFindClassResponse.class;
    }
}
