package com.syrorex.network.respose.account;

/**
 * Temporary OSS credentials. The getters keep a lower-case letter after "get", as AccountData
 * calls them; fastjson fills the fields through the regular setters.
 */
public class OSSTokenInfo {

	private String securityToken;

	private String tempAk;

	private String tempSk;

	/** 过期时间，epoch 秒（要放得进 int） */
	private int expiration;

	public String getsecurityToken() {
		return securityToken;
	}

	public void setSecurityToken(String securityToken) {
		this.securityToken = securityToken;
	}

	public String gettempAk() {
		return tempAk;
	}

	public void setTempAk(String tempAk) {
		this.tempAk = tempAk;
	}

	public String gettempSk() {
		return tempSk;
	}

	public void setTempSk(String tempSk) {
		this.tempSk = tempSk;
	}

	/**
	 * Epoch seconds in an int, so the largest value is 2147483647. Compare with
	 * System.currentTimeMillis() / 1000, not with milliseconds.
	 */
	public int getExpiration() {
		return expiration;
	}

	/**
	 * AccountData reads the other fields through the lower-case getters, so they must keep those
	 * names.
	 */
	public void setExpiration(int expiration) {
		this.expiration = expiration;
	}
}
