/*
 * Callback receiving string results from password reset and phone reset.
 */
package com.syrorex.account.person;

public interface OnDataBackListener {
	void onResetPwBack(String data);
    void onResetPhoneBack(String data);
	
}
