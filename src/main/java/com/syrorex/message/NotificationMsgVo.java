/*
 * Plain data record for one notification message, with the type codes the adapter uses to pick an
 * icon and the fragment uses to pick a destination screen.
 */
package com.syrorex.message;

public class NotificationMsgVo {
    public static final int MSG_TYPE_HOMEWORK_SUBMIT_FINISHED = 1;//提交完成
    public static final int MSG_TYPE_NEW_HOMEWORK = 2;//新建作业
    public static final int MSG_TYPE_HOMEWORK_RECOMMENDED = 3;//作业推荐
    public static final int MSG_TYPE_HOMEWORK_CHECKED_FINISHED = 4;//已批改

    public long id;
    public int msgType;
    public String msgTitle;
    public String msgBody;
    public String relativeId;
    public int relativeStatus;//用来判定该类型消息点击后需要打开的界面
    public String createTimeMs;
    public int isRead; //(0:未读，1:已读)
}
