/*
 * A reply pairing the inherited code with a SystemTime payload in data.
 */
package com.syrorex.network.respose;

public class SystemTimeResponse extends Response {
    public SystemTime data;
}
