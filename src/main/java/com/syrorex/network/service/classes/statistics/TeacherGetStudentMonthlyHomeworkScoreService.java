/*
 * Supplies the getStudentMonthlyScores path and the TeacherGetStudentMonthlyHomeworkScoreResponse
 * reply class to OpenApiDataServiceBase. This class keeps no state of its own, so it adds nothing
 * that differs between requests.
 */
package com.syrorex.network.service.classes.statistics;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.classes.statistics.TeacherGetStudentMonthlyHomeworkScoreResponse;

/**
 * 某学生按月的作业成绩。
 */
public class TeacherGetStudentMonthlyHomeworkScoreService extends OpenApiDataServiceBase {

    public TeacherGetStudentMonthlyHomeworkScoreService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/tea/stat/getStudentMonthlyScores";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return TeacherGetStudentMonthlyHomeworkScoreResponse.class;
    }
}
