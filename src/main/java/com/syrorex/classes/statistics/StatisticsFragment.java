/*
 * Fetches the months in which a class has homework and shows one pie-chart tab per month. The view
 * is inflated once and reused. init takes the class id from the host ClassesManageActivity and
 * sends the request. A non-empty month list is kept in a field that the pager adapter reads for
 * its titles, its count and each page's month; otherwise a no-data image is shown.
 */
package com.syrorex.classes.statistics;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrorex.R;
import com.syrorex.classes.ClassesManageActivity;
import com.syrorex.common.util.UIUtils;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.classes.statistics.TeacherGetClassAllMonthExistHomeworkResponse;
import com.syrorex.network.service.classes.statistics.TeacherGetClassAllMonthExistHomeworkService;
import com.syrorex.widget.PagerSlidingTabStrip;

import java.util.List;

public class StatisticsFragment extends Fragment {
	private View rootView;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private LinearLayout viewData;
	private ImageView ivNoData;
	/**
	 * Read from the host activity in init and passed to every page.
	 */
	private String classId;
	/**
	 * Shared with StatisticsPagerAdapter; must not change after the adapter is set, since getCount
	 * and getPageTitle read it directly.
	 */
	private List<String> months;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once. On later calls it is detached from its old parent first, because
		// a View that still has a parent cannot be added to another one.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_classes_statistics, container, false);
			init();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (null != parent) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

	private void init() {
		// 获得班级ID
		ClassesManageActivity activity = (ClassesManageActivity) getActivity();
		classId = activity.getClassId();

		tabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		viewData = (LinearLayout) rootView.findViewById(R.id.view_data);// 展示数据的部分
		ivNoData = (ImageView) rootView.findViewById(R.id.iv_no_data);// 没有数据时展示的图片

		getData();
	}

	/**
	 * 获取月份数据
	 */
	private void getData() {
		TeacherGetClassAllMonthExistHomeworkService mService = new TeacherGetClassAllMonthExistHomeworkService(
				getActivity());
		mService.setCallback(new IOpenApiDataServiceCallback<TeacherGetClassAllMonthExistHomeworkResponse>() {
			@Override
			public void onGetData(TeacherGetClassAllMonthExistHomeworkResponse value) {

				// 数据有效的情况下
				if (value != null) {
					// Stored before the check so the adapter created in onGetDataAction can read
					// it.
					months = value.data.months;
					if (null != months && months.size() > 0) {
						onGetDataAction();
						return;
					}
				}
				// 无效数据
				ivNoData.setVisibility(View.VISIBLE);
			}

			@Override
			public void onGetError(int errorNo, String errorMsg, Throwable t) {
				UIUtils.showToast(getActivity(), errorMsg);
			}
		});
		String strPara = "classId=" + classId;
		mService.postAES(strPara, false);
	}

	private void onGetDataAction() {
		// The data area stays hidden until at least one month exists.
		viewData.setVisibility(View.VISIBLE);
		// Uses this fragment's own fragment manager to hold the month pages.
		pager.setAdapter(new StatisticsPagerAdapter(getFragmentManager()));
		// 将PagerSlidingTabStrip与ViewPager连接起来
		tabs.setViewPager(pager);
	}

	private class StatisticsPagerAdapter extends FragmentPagerAdapter {

		public StatisticsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// 显示月份
			return months.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets a new fragment, and initParam runs before it is shown, so its request
			// carries this class and this month.
			HomeworkPieFragment mHomeworkPieFragment = new HomeworkPieFragment();
			mHomeworkPieFragment.initParam(classId, months.get(position));
			return mHomeworkPieFragment;
		}

		@Override
		public int getCount() {
			return months.size();
		}

	}
}
