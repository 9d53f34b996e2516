/*
 * Supplies the getQuestionDetail path and the QuestionDetailResponse reply class to
 * OpenApiDataServiceBase; this class adds no parameters, caching or parsing of its own.
 */
package com.syrorex.network.service.homework;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.homework.QuestionDetailResponse;

/**
 * 批阅用的单题详情（标准答案和各学生的答案）。
 */
public class QuestionDetailService extends OpenApiDataServiceBase {

    public QuestionDetailService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/tea/work/getQuestionDetail";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return QuestionDetailResponse.class;
    }
}
