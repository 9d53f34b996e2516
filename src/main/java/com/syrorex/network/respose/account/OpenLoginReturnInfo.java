package com.syrorex.network.respose.account;

/**
 * Payload of login, register and open login: the user and the secret that keys later requests.
 */
public class OpenLoginReturnInfo {

	private LoginUserInfo loginVo;

	/** 用户鉴权信息，postAES 用它加密 */
	private String userSecret;

	public LoginUserInfo getLoginVo() {
		return loginVo;
	}

	public void setLoginVo(LoginUserInfo loginVo) {
		this.loginVo = loginVo;
	}

	public String getUserSecret() {
		return userSecret;
	}

	/**
	 * Later postAES requests encrypt with this value, so keep it together with the loginVo from
	 * the same reply.
	 */
	public void setUserSecret(String userSecret) {
		this.userSecret = userSecret;
	}
}
