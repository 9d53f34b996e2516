package com.syrorex.network.respose;

/**
 * base of json data returned from http requests: carries the code field, here defined related codes
 */
public class Response {
    /**
     * Zero is separate from every HTTP-style code listed below, so it cannot be mistaken for a
     * server status.
     */
    public static final int CODE_FAIL = 0;

    /* common return code */
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_ILLEGAL = 400;  // error
    public static final int CODE_UNREGISTER = 302;
    public static final int CODE_USER_LOGOUT = 401;
    public static final int CODE_TIME_ILLEGAL = 402;
    public static final int CODE_SERVER_ECEPTION = 500;

    /**
     * Every response subclass inherits this field; callers compare it with the constants above.
     */
    public int code;
}
