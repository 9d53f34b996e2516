/*
 * Supplies the recommend path and the CommonResponse reply class. Recommend and cancel share one
 * reply type, so only the code shows whether the call worked.
 */
package com.syrorex.network.service.homework;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.CommonResponse;

/**
 * 推荐某个学生的答案。
 */
public class QuestionRecommanedService extends OpenApiDataServiceBase {

    public QuestionRecommanedService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/tea/work/recommend";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return CommonResponse.class;
    }
}
