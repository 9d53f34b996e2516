/*
 * Switches between mobile and mail sign-up forms in its container, using the two buttons' selected
 * state to track which form is showing. The mobile form is added when the view is first built.
 * Each click replaces the container's content with that button's form, which is created on first
 * use and reused afterwards.
 */
package com.syrorex.account.signup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syrorex.R;

/**
 * 用户注册选项，选择手机注册(SignupMobileFragment)还是邮箱注册(SignupMailFragment)
 *
 */
public class SignupFragment extends Fragment { 
	
	private View rootView;
	private Button mobileBtn;
	private Button mailboxBtn;
	private Fragment mobileFragment;
	private Fragment mailFragment;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view and the first transaction are built only once. On later calls the cached view
		// is detached from its old parent so it can be returned again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_signup, container,
					false);
			mobileBtn = (Button) rootView.findViewById(R.id.mobile_btn);
			mailboxBtn = (Button) rootView.findViewById(R.id.mailbox_btn);
			
			mobileBtn.setSelected(true);
			mailboxBtn.setSelected(false);
			mobileBtn.setOnClickListener(mOnClickListener);
			mailboxBtn.setOnClickListener(mOnClickListener);
			
			//默认添加手机注册
			mobileFragment = new SignupMobileFragment();
			getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).add(R.id.signup_type_frame_lt, mobileFragment).commit();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	/**
	 * This field is assigned at construction, before onCreateView runs, so it is already set when
	 * the buttons above receive it.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mobile_btn:
				// Clicking the button that is already selected does nothing, so a form is never
				// replaced with itself.
				if (!mobileBtn.isSelected()) {
					mobileBtn.setSelected(true);
					mailboxBtn.setSelected(false);
					if (mobileFragment == null) {
						mobileFragment = new SignupMobileFragment();
						Log.d("SignupFragment", "mobileFragment is null");
					} 
				getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(R.id.signup_type_frame_lt, mobileFragment).commit();
				}
				break;
			case R.id.mailbox_btn:
				if (!mailboxBtn.isSelected()) {
					mailboxBtn.setSelected(true);
					mobileBtn.setSelected(false);
					if (mailFragment == null) {
						mailFragment = new SignupMailFragment();
						Log.d("SignupFragment", "mailFragment is null");
					} 
				getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(R.id.signup_type_frame_lt, mailFragment).commit();
				}
				break;
			}
		}
	};
}
