package com.syrorex.network.respose.account;

/**
 * Payload of a passed verification code: the token that later register, reset or bind requests
 * carry.
 */
public class VerifyCodeResponseData {

	private String verifyToken;

	/**
	 * This token goes into the verifyToken of RegisterBean or RecoverPasswdBean.
	 */
	public String getVerifyToken() {
		return verifyToken;
	}

	public void setVerifyToken(String verifyToken) {
		this.verifyToken = verifyToken;
	}
}
