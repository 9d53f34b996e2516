/*
 * Holds the list of NotificationMsgVo entries that GetMessageResponse exposes through its data
 * field.
 */
package com.syrorex.network.respose.message;

import com.syrorex.message.NotificationMsgVo;

import java.util.List;

/**
 * @Description 消息体对应的数据
 */
public class WyNotificationMsgVoWraper {

    public List<NotificationMsgVo> notificationMsgVos;
}
