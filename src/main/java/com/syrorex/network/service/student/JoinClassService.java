/*
 * Configures OpenApiDataServiceBase for the student joinClass resource path, with GetClassResponse
 * as its data bean class.
 */
package com.syrorex.network.service.student;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.classes.GetClassResponse;

public class JoinClassService  extends OpenApiDataServiceBase {

    public JoinClassService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/stu/class/joinClass";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        // StudentGetClassesService declares this same class, so a join result and a class listing
        // are read through one type.
        return GetClassResponse.class;
    }

}
