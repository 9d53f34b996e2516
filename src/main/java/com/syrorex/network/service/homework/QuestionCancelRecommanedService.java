/*
 * Pairs the cancelRecommend path with CommonResponse. It mirrors QuestionRecommanedService and
 * differs from it only in the path.
 */
package com.syrorex.network.service.homework;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.CommonResponse;

/**
 * 取消推荐某个学生的答案。
 */
public class QuestionCancelRecommanedService extends OpenApiDataServiceBase {

    public QuestionCancelRecommanedService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/tea/work/cancelRecommend";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return CommonResponse.class;
    }
}
