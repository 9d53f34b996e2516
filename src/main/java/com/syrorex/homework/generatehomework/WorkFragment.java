package com.syrorex.homework.generatehomework;

import android.content.Intent;
import android.view.View;

import com.syrorex.R;
import com.syrorex.base.BaseFragment;

/**
 * The teacher home screen's "work" tab: the entry to making homework from photos.
 */
public class WorkFragment extends BaseFragment {

	@Override
	protected int getContentLayout() {
		return R.layout.fragment_work;
	}

	@Override
	protected void initView() {
		// The button only starts HomeworkGenCtrlActivity, and this tab stays beneath it on the
		// back stack.
		rootView.findViewById(R.id.btn_take_picture).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), HomeworkGenCtrlActivity.class));
			}
		});
	}
}
