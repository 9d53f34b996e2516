/*
 * Configures OpenApiDataServiceBase for removing messages by supplying the removeMsg resource path
 * and CommonResponse as its data bean class.
 */
package com.syrorex.network.service.message;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.CommonResponse;

public class DeleteMessageService extends OpenApiDataServiceBase {

    public DeleteMessageService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/msg/removeMsg";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        return CommonResponse.class;
    }

}
