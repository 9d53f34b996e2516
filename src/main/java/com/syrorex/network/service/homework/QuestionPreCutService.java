/*
 * Maps pre-cutting onto the preCut path with QuestionPreCutResponse as the reply class; the image
 * to cut comes from the caller's parameters.
 */
package com.syrorex.network.service.homework;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.homework.QuestionPreCutResponse;

/**
 * 作业照片预切题：返回大图地址和建议的题目矩形。
 */
public class QuestionPreCutService extends OpenApiDataServiceBase {

    public QuestionPreCutService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/tea/work/preCut";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return QuestionPreCutResponse.class;
    }
}
