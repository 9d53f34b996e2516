/*
 * Hands OpenApiDataServiceBase the findNotChecked path and TeacherGetHomeworkResponse, the reply
 * class it shares with GetCheckedHomeWorkService. Apart from their names, the two classes differ
 * only in path.
 */
package com.syrorex.network.service.classes.homework;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.classes.homework.TeacherGetHomeworkResponse;

/**
 * 教师某班未批阅作业。
 */
public class TeacherGetUnCheckedHomeWorkService extends OpenApiDataServiceBase {

    public TeacherGetUnCheckedHomeWorkService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/tea/work/findNotChecked";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return TeacherGetHomeworkResponse.class;
    }
}
