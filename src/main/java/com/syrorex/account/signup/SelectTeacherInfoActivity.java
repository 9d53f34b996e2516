/*
 * Collects a grade and subject through two tabs, each showing its own fragment in one container. A
 * tab change hides every fragment in the manager, then shows or creates the one for the chosen
 * tab, so each tab's fragment and its state are kept. The OK button returns the values recorded
 * through setSubjectSelected as the activity result, while the exit button closes without setting
 * a result.
 */
package com.syrorex.account.signup;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.syrorex.R;
import com.syrorex.base.BaseFragmentActivity;
import com.syrorex.widget.SingleTabWidget;

import java.util.List;

public class SelectTeacherInfoActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private final String FRAGMENT_TAG_FORMAT = "Fragment_%s";

	/**
	 * These stay -1 until setSubjectSelected is called, so OK without a selection returns -1 for
	 * both.
	 */
	private int mGrade = -1;
	private int mSubject = -1;

	@Override
	protected void findViewById() {
	}

	@Override
	protected void initView() {
		initializeTabs();
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_exit).setOnClickListener(this);
	}

	private void finishRegister() {
		Intent data = new Intent();
		data.putExtra("grade", mGrade);
		data.putExtra("subject", mSubject);
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_signup_select_teacherinfo;
	}

	public void setSubjectSelected(int grade, int subject) {
		mGrade = grade;
		mSubject = subject;
	}

	private void initializeTabs() {
		final SingleTabWidget tabWidget = (SingleTabWidget) findViewById(R.id.tabs);

		tabWidget.setLayout(R.layout.teacherinfo_single_tab_indicator);

		tabWidget.addTab(0, getString(R.string.register_teacherinfo_junior));

		tabWidget.addTab(0, getString(R.string.register_teacherinfo_senior));

		tabWidget.setOnTabChangedListener(new SingleTabWidget.OnTabChangedListener() {

			@Override
			public void onTabChanged(int tabId) {
				addFragment(tabId);
				tabWidget.setCurrentTab(tabId);
			}
		});
		tabWidget.setCurrentTab(0);
		addFragment(0);
	}

	private void addFragment(int tabId) {
		// Tags are one-based: tab 0 maps to "Fragment_1" and tab 1 to "Fragment_2".
		String tag = String.format(FRAGMENT_TAG_FORMAT, tabId + 1);
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// hide attached fragments
		List<Fragment> list = fragmentManager.getFragments();
		if (list != null) {
			// Hide and show happen in one transaction, so the fragment found below is hidden and
			// then shown again. It ends visible while all others stay hidden.
			for (Fragment fragment : list) {
				fragmentTransaction.hide(fragment);
			}
		}
		// find or add tag
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment == null) {
			fragment = createFragment(tabId);
			fragmentTransaction.add(R.id.fragment_container, fragment, tag);
		} else {
			fragmentTransaction.show(fragment);
		}
		fragmentTransaction.commit();
	}

	private Fragment createFragment(int tabId) {
		Fragment fragment = null;
		// Any id other than 0 or 1 leaves the result null.
		switch (tabId) {
		case 0:
			fragment = new TeacherInfoJuniorFragment();
			break;
		case 1:
			fragment = new TeacherInfoSeniorFragment();
			break;
		}
		return fragment;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Any other clicked view, here the OK button, returns the result.
		if (R.id.btn_exit == id) {
			finish();
			return;
		}
		finishRegister();
	}

}
