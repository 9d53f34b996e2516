package com.syrorex.network.bean;

public class TimeBean {
	/**
	 * An int holds milliseconds only up to about 24.8 days, so a full epoch value does not fit.
	 */
	public int currentTimeMillis;

}
