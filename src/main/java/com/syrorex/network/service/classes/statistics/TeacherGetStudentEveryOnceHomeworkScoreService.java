/*
 * Connects the per-homework student score list to the getStudentHomeworkScores path and the
 * TeacherGetStudentEveryOnceHomeworkScoreResponse reply class. The caller supplies the maxId
 * paging value with each request; this class does not keep it.
 */
package com.syrorex.network.service.classes.statistics;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.classes.statistics.TeacherGetStudentEveryOnceHomeworkScoreResponse;

/**
 * 某学生每次作业的成绩，按 maxId 分页。
 */
public class TeacherGetStudentEveryOnceHomeworkScoreService extends OpenApiDataServiceBase {

    public TeacherGetStudentEveryOnceHomeworkScoreService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/tea/stat/getStudentHomeworkScores";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return TeacherGetStudentEveryOnceHomeworkScoreResponse.class;
    }
}
