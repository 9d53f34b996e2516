/*
 * Configures OpenApiDataServiceBase for marking messages read by supplying the markRead resource
 * path and CommonResponse as its data bean class.
 */
package com.syrorex.network.service.message;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.CommonResponse;

public class MarkReadedMessagesService extends OpenApiDataServiceBase {
    public MarkReadedMessagesService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/msg/markRead";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        // DeleteMessageService declares the same class, so both results are read through one type.
        return CommonResponse.class;
    }
}
