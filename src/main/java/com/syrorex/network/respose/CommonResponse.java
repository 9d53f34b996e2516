package com.syrorex.network.respose;

/**
 * A reply that carries nothing but its code and message.
 */
public class CommonResponse extends Response {
	/**
	 * Only msg is declared here. Everything else comes from Response.
	 */
	public String msg;
}
