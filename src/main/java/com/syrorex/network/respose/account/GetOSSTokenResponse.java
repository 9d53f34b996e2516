/*
 * A reply wrapping a GetOSSTokenResponseData in data, next to the inherited code.
 */
package com.syrorex.network.respose.account;

import com.syrorex.network.respose.Response;

public class GetOSSTokenResponse extends Response {

    public GetOSSTokenResponseData data;
}
