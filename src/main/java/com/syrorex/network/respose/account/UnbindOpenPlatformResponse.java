/*
 * A reply whose data holds an OpenBindInfo, alongside the inherited code.
 */
package com.syrorex.network.respose.account;

import com.syrorex.network.respose.Response;

public class UnbindOpenPlatformResponse extends Response {
    public OpenBindInfo data;
}
