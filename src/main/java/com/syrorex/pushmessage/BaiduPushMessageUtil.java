package com.syrorex.pushmessage;

import android.content.Context;

import com.baidu.android.pushservice.PushManager;

public class BaiduPushMessageUtil {
    /**
     * Each call reads api_key afresh; nothing guards against calling start twice.
     */
    public void start(Context context) {
        // login type 0: authenticate with the api key from the manifest meta-data
        PushManager.startWork(context,
                0,
                BaiduPushUtils.getMetaValue(context, "api_key"));
    }
}
