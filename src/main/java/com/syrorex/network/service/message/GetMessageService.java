/*
 * Configures OpenApiDataServiceBase for fetching messages by supplying the findMsgs resource path
 * and GetMessageResponse as its data bean class.
 */
package com.syrorex.network.service.message;

import android.content.Context;

import com.syrorex.network.OpenApiDataServiceBase;
import com.syrorex.network.respose.message.GetMessageResponse;

public class GetMessageService extends OpenApiDataServiceBase {

    public GetMessageService(Context context) {
        super(context);
    }

    @Override
    protected String getResouceURI() {
        return "/c/rest/a/s/msg/findMsgs";
    }

    @Override
    protected Object getDataBeanTypeOrClass() {
        // The remove and mark-read services both use CommonResponse, but this service declares its
        // own response class.
        return GetMessageResponse.class;
    }

}
