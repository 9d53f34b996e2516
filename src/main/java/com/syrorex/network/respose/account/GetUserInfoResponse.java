/*
 * A reply with the inherited code and an OpenLoginReturnInfo in data.
 */
package com.syrorex.network.respose.account;

import com.syrorex.network.respose.Response;

public class GetUserInfoResponse extends Response {
    public OpenLoginReturnInfo data;
}
