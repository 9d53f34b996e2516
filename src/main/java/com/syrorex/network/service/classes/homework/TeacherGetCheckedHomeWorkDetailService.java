/*
 * Supplies OpenApiDataServiceBase with the getCheckedHomeworkDetail path and the
 * TeacherGetCheckedHomeWorkDetailResponse reply class. Like the other services here, it adds no
 * parameters or logic of its own and leaves both to the base.
 */
package com.syrorex.network.service.classes.homework;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.classes.homework.TeacherGetCheckedHomeWorkDetailResponse;

/**
 * 已批阅作业的成绩统计（学生成绩、分数段、题目得分率）。
 */
public class TeacherGetCheckedHomeWorkDetailService extends OpenApiDataServiceBase {

    public TeacherGetCheckedHomeWorkDetailService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/tea/work/getCheckedHomeworkDetail";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return TeacherGetCheckedHomeWorkDetailResponse.class;
    }
}
