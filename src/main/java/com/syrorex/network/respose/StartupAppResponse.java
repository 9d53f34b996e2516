/*
 * A startup reply: the inherited code plus a StartUpReturnInfo in data.
 */
package com.syrorex.network.respose;

import com.syrorex.network.respose.account.StartUpReturnInfo;

public class StartupAppResponse extends Response{
    public StartUpReturnInfo data;
}
