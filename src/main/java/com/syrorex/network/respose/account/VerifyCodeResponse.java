/*
 * A reply with the inherited code and a VerifyCodeResponseData in data.
 */
package com.syrorex.network.respose.account;

import com.syrorex.network.respose.Response;

public class VerifyCodeResponse extends Response {
    public VerifyCodeResponseData data;
}
