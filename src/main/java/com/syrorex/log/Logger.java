package com.syrorex.log;

/**
 * A tagged logger.
 */
public interface Logger {

	/**
	 * Callers may pass null. AndroidLogger writes it as "null".
	 */
	void debug(String msg);

	void error(String msg);
}
