package com.syrorex.network.respose.account;

import com.syrorex.network.respose.Response;

/**
 * updateUserInfo return data:
 * {
 * "code" : ...,
 * "msg" : ...,
 * "data" : {
 * "loginVo" : { ... }
 * }
 * }
 */
public class UpdateUserInfoResponse extends Response {
    public UpdateUserInfoData data;
    /**
     * The msg field is declared here, so other Response types do not carry it.
     */
    public String msg;
}
