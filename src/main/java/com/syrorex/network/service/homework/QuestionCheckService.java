/*
 * Gives OpenApiDataServiceBase the checkQuestion path and CommonResponse as the reply class; the
 * caller sets the score and the answer being marked as parameters.
 */
package com.syrorex.network.service.homework;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.CommonResponse;

/**
 * 给一道题的一个学生答案打分。
 */
public class QuestionCheckService extends OpenApiDataServiceBase {

    public QuestionCheckService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/tea/work/checkQuestion";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return CommonResponse.class;
    }
}
