/*
 * A reply carrying a plain msg string next to the inherited code.
 */
package com.syrorex.network.respose;

public class ClearTextMsg extends Response{
    public String msg;
}
