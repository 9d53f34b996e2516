/*
 * Gives the base class the getHomeworkDetailForCheck path and
 * TeacherGetHomeworkDetailForCheckResponse as the reply type. The Context passed in is only
 * forwarded, and nothing here is cached or reused between calls.
 */
package com.syrorex.network.service.classes.homework;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.classes.homework.TeacherGetHomeworkDetailForCheckResponse;

/**
 * 批阅用的作业详情（客观题、主观题及批阅进度）。
 */
public class TeacherGetHomeworkDetailForCheckService extends OpenApiDataServiceBase {

    public TeacherGetHomeworkDetailForCheckService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/tea/work/getHomeworkDetailForCheck";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return TeacherGetHomeworkDetailForCheckResponse.class;
    }
}
