/*
 * Declares an empty class with no fields or methods.
 */
package com.syrorex.network.bean.account;

public class ResetPhoneBean {

}
