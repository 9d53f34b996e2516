/*
 * Wraps a single time value, held in milliseconds as a long.
 */
package com.syrorex.network.respose;

public class SystemTime {
    public long currentTimeMillis;
}
