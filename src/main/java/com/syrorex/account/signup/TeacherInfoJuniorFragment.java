/*
 * Shows the junior subject buttons and keeps at most one of them selected. Each pick is reported
 * to the host activity as the number 2 plus a numeric subject code.
 */
package com.syrorex.account.signup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrorex.R;

public class TeacherInfoJuniorFragment extends Fragment implements
		View.OnClickListener {

	View mViewLastClicked=null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.teacherinfo_fragment_junior,
				container, false);

		view.findViewById(R.id.subject_maths).setOnClickListener(this);
		view.findViewById(R.id.subject_physics).setOnClickListener(this);
		view.findViewById(R.id.subject_chemistry).setOnClickListener(this);
		view.findViewById(R.id.subject_biology).setOnClickListener(this);

		return view;
	}

	@Override
	public void onClick(View v) {

		// Clicks on any other view return before touching the selection or notifying the host.
		int subject = 0;
		switch (v.getId()) {
		case R.id.subject_maths:
			subject = 12;
			break;
		case R.id.subject_physics:
			subject =14;
			break;
		case R.id.subject_chemistry:
			subject = 22;
			break;
		case R.id.subject_biology:
			subject = 19;
			break;
		default:
			return;
		}

		// Clearing the previous view first keeps a single selection; clicking the same button
		// twice leaves it selected.
		if (mViewLastClicked != null) {
			mViewLastClicked.setSelected(false);
		}
		mViewLastClicked = v;

		// The host must be a SelectTeacherInfoActivity, or the cast that follows throws
		// ClassCastException.
		v.setSelected(true);

		((SelectTeacherInfoActivity) getActivity()).setSubjectSelected(2,subject);
	}

}
