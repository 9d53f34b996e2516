/*
 * A registration reply: the inherited code plus an OpenLoginReturnInfo in data.
 */
package com.syrorex.network.respose.account;

import com.syrorex.network.respose.Response;

public class RegisterResponse extends Response {

    public OpenLoginReturnInfo data;
}
