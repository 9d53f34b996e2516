/*
 * A reply holding the inherited code and an OpenLoginReturnInfo payload.
 */
package com.syrorex.network.respose.account;

import com.syrorex.network.respose.Response;

public class OpenLoginResponse extends Response {
    public OpenLoginReturnInfo data;
}
