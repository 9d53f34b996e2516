/*
 * Supplies the getClassMonthlyScoreDistribution path and the
 * TeacherGetClassMonthlyScoreDistributingResponse reply class to OpenApiDataServiceBase; the month
 * parameter is set by the caller, not here.
 */
package com.syrorex.network.service.classes.statistics;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.classes.statistics.TeacherGetClassMonthlyScoreDistributingResponse;

/**
 * 某班某月（month=yyyyMM）的成绩分布。
 */
public class TeacherGetClassMonthlyScoreDistributingService extends OpenApiDataServiceBase {

    public TeacherGetClassMonthlyScoreDistributingService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/tea/stat/getClassMonthlyScoreDistribution";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return TeacherGetClassMonthlyScoreDistributingResponse.class;
    }
}
