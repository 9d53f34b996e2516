/*
 * Builds a two-tab host that shows the current and history class lists as child fragments, and
 * keeps that host across view recreations. On the first call it computes density-scaled paddings
 * and inflates one custom indicator view per tab. It then registers CurrentClassFragment and
 * HistoryClassFragment under the tags "current" and "history" in the child fragment manager, and
 * styles the tab bar. Later calls detach the cached host from its old parent before returning it,
 * and every call selects tab 0.
 */
package com.syrorex.student.classes;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;

import com.syrorex.R;
import com.syrorex.common.util.ScreenUtils;

public class ClassesFragment extends Fragment
{
	/**
	 * 用于展示标签页的 FragmentTabHost
	 */
	private FragmentTabHost mTabHost;

	private TabWidget mTabWidget;

	private int paddingLR;

	private int paddingTop;

	@Override
	@TargetApi(14)
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The host lives in a field, so the tabs and their child fragments are built only once per
		// fragment instance.
		if (mTabHost == null)
		{
			// Converts dp to pixels; e.g. at density 2.0 the side padding is 160 px and the top
			// padding 40 px.
			paddingLR = (int) (80 * ScreenUtils
					.getScreendensity(getActivity()));
			paddingTop = (int) (20 * ScreenUtils
					.getScreendensity(getActivity()));

			View item_curclass = LayoutInflater.from(getActivity()).inflate(
					R.layout.tab_item_view_student_curclasses, null);

			View item_hisclass = LayoutInflater.from(getActivity()).inflate(
					R.layout.tab_item_view_student_hisclasses, null);

			// setup must run before addTab, because the tabs attach their fragments through the
			// child manager and container id given here.
			mTabHost = new FragmentTabHost(getActivity());

			// 设置 Fragment 布局
			mTabHost.setup(getActivity(), getChildFragmentManager(),
					R.id.classes_container);

			// 添加子标签页
			mTabHost.addTab(
					mTabHost.newTabSpec("current").setIndicator(item_curclass),
					CurrentClassFragment.class, null);

			// 添加子标签页
			mTabHost.addTab(
					mTabHost.newTabSpec("history").setIndicator(item_hisclass),
					HistoryClassFragment.class, null);

			mTabWidget = mTabHost.getTabWidget();
			mTabWidget.setPadding(paddingLR, paddingTop, paddingLR, 0);
			mTabWidget.setBackgroundResource(R.color.common_bottom);
			mTabWidget.setDividerDrawable(R.drawable.divide_line_white);
			mTabWidget
					.setDividerPadding((int) (4 * ScreenUtils
							.getScreendensity(getActivity())));
			mTabWidget.setShowDividers(TabWidget.SHOW_DIVIDER_MIDDLE);
		}
		else
		{
			// A view can have only one parent, so the cached host is removed from the previous
			// container before the caller attaches it again.
			ViewGroup view = (ViewGroup) mTabHost.getParent();
			if (view != null)
			{
				view.removeView(mTabHost);
			}
		}

		// 默认为第一个Tab
		mTabHost.setCurrentTab(0);

		return mTabHost;
	}
}
