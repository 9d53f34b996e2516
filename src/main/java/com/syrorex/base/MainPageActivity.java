/*
 * Binds the FragmentTabHost from the layout and sets it up with the support fragment manager and
 * the R.id.realtabcontent container, then adds four tabs; setup must run before any addTab.
 */
package com.syrorex.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;

import com.syrorex.R;
import com.syrorex.account.person.PersonFragment;
import com.syrorex.classes.mainpage.ClassesFragment;
import com.syrorex.homework.generatehomework.WorkFragment;
import com.syrorex.message.MessageFragment;

/**
 * The teacher's home screen: its tabs, each a fragment.
 */
public class MainPageActivity extends BaseFragmentActivity {

	protected FragmentTabHost mTabHost;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_main_page;
	}

	@Override
	protected void findViewById() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
	}

	@Override
	protected void initView() {
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		addTab("classes", R.layout.tab_item_view_classes, ClassesFragment.class);
		addTab("work", R.layout.tab_item_view_work, WorkFragment.class);
		addTab("message", R.layout.tab_item_view_message, MessageFragment.class);
		addTab("person", R.layout.tab_item_view_person, PersonFragment.class);
	}

	/**
	 * Each tab gets its tag, an indicator view inflated from the given layout with no parent, and
	 * the fragment class the tab host creates when the tab is shown, with no arguments bundle.
	 */
	protected void addTab(String tag, int indicatorLayout, Class<? extends Fragment> fragment) {
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(
				LayoutInflater.from(this).inflate(indicatorLayout, null)), fragment, null);
	}
}
