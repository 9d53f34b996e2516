/*
 * Response subclass whose data field carries the wrapped notification message list.
 */
package com.syrorex.network.respose.message;

import com.syrorex.network.respose.Response;

/**
 * @Description 消息中心会用到
 */
public class GetMessageResponse extends Response {

    public WyNotificationMsgVoWraper data;

}
