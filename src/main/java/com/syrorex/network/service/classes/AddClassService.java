/*
 * Ties the add-class request to its endpoint for OpenApiDataServiceBase: the base gets the path
 * from getResouceURI and the reply type from getDataBeanTypeOrClass.
 */
package com.syrorex.network.service.classes;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.classes.GetClassResponse;

/**
 * 创建班级；应答带回教师当前的全部班级（classes 列表），不是 AddClassResponse。
 */
public class AddClassService extends OpenApiDataServiceBase {

    public AddClassService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/tea/class/addClass";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        // The find, rename and delete class services use this same class.
        return GetClassResponse.class;
    }
}
