/*
 * Configures OpenApiDataServiceBase for the student findClass resource path, with GetClassResponse
 * as its data bean class.
 */
package com.syrorex.network.service.student;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.classes.GetClassResponse;

public class StudentGetClassesService extends OpenApiDataServiceBase {

    public StudentGetClassesService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        // FindClassService uses getClass and this service uses findClass, so the class names and
        // paths cross over; match a service to its path, not its class name.
        return "/c/rest/a/s/stu/class/findClass";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return GetClassResponse.class;
    }

}
