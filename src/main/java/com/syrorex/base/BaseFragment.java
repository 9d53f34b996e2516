package com.syrorex.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the fragments that inflate one layout and then set up their views.
 */
public abstract class BaseFragment extends Fragment {

	protected View rootView;

	protected abstract int getContentLayout();

	protected abstract void initView();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is assigned before initView so subclasses find their views through it. The view
		// is not attached here because the fragment manager adds it.
		rootView = inflater.inflate(getContentLayout(), container, false);
		initView();
		return rootView;
	}
}
