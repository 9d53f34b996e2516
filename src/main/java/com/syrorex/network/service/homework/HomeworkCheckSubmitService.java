/*
 * Supplies the checkSubmit path and the CommonResponse reply class, so the caller learns the
 * outcome only through the reply's code and message.
 */
package com.syrorex.network.service.homework;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.CommonResponse;

/**
 * 提交整份作业的批阅结果（标记为已批阅）。
 */
public class HomeworkCheckSubmitService extends OpenApiDataServiceBase {

    public HomeworkCheckSubmitService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/tea/work/checkSubmit";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return CommonResponse.class;
    }
}
