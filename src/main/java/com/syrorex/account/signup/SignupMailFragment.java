package com.syrorex.account.signup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrorex.R;

/**
 * The mailbox tab of SignupFragment. The server registers by phone only, so the tab says so.
 */
public class SignupMailFragment extends Fragment {

	/**
	 * Only inflates the notice layout; the tab has no input or logic of its own.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mailbox, container, false);
	}
}
