/*
 * A reply whose data field holds an OpenBindInfo, next to the inherited code.
 */
package com.syrorex.network.respose.account;

import com.syrorex.network.respose.Response;

public class BindOpenPlatformResponse extends Response {
    public OpenBindInfo data;
}
