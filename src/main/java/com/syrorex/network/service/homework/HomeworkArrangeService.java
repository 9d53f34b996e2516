/*
 * Points OpenApiDataServiceBase at the arrange path with HomeworkArrangeResponse as the reply
 * class; the caller builds the summary and question list, not this class.
 */
package com.syrorex.network.service.homework;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.homework.HomeworkArrangeResponse;

/**
 * 布置作业（作业概要和题目列表）。
 */
public class HomeworkArrangeService extends OpenApiDataServiceBase {

    public HomeworkArrangeService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/tea/work/arrange";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return HomeworkArrangeResponse.class;
    }
}
