/*
 * Points OpenApiDataServiceBase at findChecked and names TeacherGetHomeworkResponse as the reply
 * class. The unchecked list uses the same class, so both lists share one reply type.
 */
package com.syrorex.network.service.classes.homework;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.classes.homework.TeacherGetHomeworkResponse;

/**
 * 教师某班已批阅作业，按 maxId 分页（首页 maxId 为空）。
 */
public class GetCheckedHomeWorkService extends OpenApiDataServiceBase {

    public GetCheckedHomeWorkService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/tea/work/findChecked";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return TeacherGetHomeworkResponse.class;
    }
}
