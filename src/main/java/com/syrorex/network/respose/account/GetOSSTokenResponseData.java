/*
 * Holds one OSSTokenInfo. The public field and its getter/setter pair refer to the same value.
 */
package com.syrorex.network.respose.account;

public class GetOSSTokenResponseData {

    public OSSTokenInfo ossToken;


    public OSSTokenInfo getOSSTokenInfo() {
        return ossToken;
    }

    public void setOSSTokenInfo(OSSTokenInfo ossToken) {
        this.ossToken = ossToken;
    }
}
