/*
 * Returns the getClassMonthsWithHomework path and the TeacherGetClassAllMonthExistHomeworkResponse
 * reply class to OpenApiDataServiceBase. The base and its callers build the request itself.
 */
package com.syrorex.network.service.classes.statistics;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.classes.statistics.TeacherGetClassAllMonthExistHomeworkResponse;

/**
 * 某班布置过作业的月份（yyyyMM）。
 */
public class TeacherGetClassAllMonthExistHomeworkService extends OpenApiDataServiceBase {

    public TeacherGetClassAllMonthExistHomeworkService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/tea/stat/getClassMonthsWithHomework";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return TeacherGetClassAllMonthExistHomeworkResponse.class;
    }
}
