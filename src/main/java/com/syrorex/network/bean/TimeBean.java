package com.syrorex.network.bean;

public class TimeBean {
	/**
	 * Epoch milliseconds, which need a long: an int holds milliseconds only up to about 24.8 days.
	 */
	public long currentTimeMillis;

}
