package com.syrorex.network.respose.account;

import com.syrorex.network.respose.Response;

/**
 * startup return info contains an oss config object and a knowledge url
 */
public class StartupAccountResponse extends Response {
    /**
     * Payload holding the startup config.
     */
    public Startup1ReturnInfo data;
}
