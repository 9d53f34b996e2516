/*
 * Callback interface through which a Fragment instance is passed to a listener.
 */
package com.syrorex.account.person;

import android.support.v4.app.Fragment;

public interface OnFragmentChangeListener {
	void onFragmentChange(Fragment fragment);
}
