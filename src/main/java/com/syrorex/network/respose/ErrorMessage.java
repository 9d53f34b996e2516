/*
 * An error's numeric code and message text. It does not extend Response.
 */
package com.syrorex.network.respose;

public class ErrorMessage {
    public int code;
    public String message;
}
