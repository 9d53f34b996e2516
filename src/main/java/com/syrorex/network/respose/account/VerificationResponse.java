package com.syrorex.network.respose.account;

import com.syrorex.network.respose.Response;

/**
 * Reply to sending a verification code by SMS; only the code matters.
 */
public class VerificationResponse extends Response {
}
