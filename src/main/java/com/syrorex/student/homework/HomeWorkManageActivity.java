/*
 * Shows one class's homework in a pull-to-refresh expandable list with two groups: unfinished
 * first, finished second. Both groups are backed by lists shared with HomeworkListAdapter.
 * initView reads the class id from the intent and starts both requests. It then routes child
 * clicks to the homework screen or the statistics screen, and registers a local broadcast receiver
 * that reloads both groups. Pull-down refreshes only the unfinished group, and pull-up appends the
 * next finished page, using the id of the last finished item as the cursor. The adapter is
 * attached only on the first non-empty reply, so until then the empty view shows.
 */
package com.syrorex.student.homework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.support.v4.content.LocalBroadcastManager;

import com.syrorex.R;
import com.syrorex.base.BaseActivity;
import com.syrorex.homework.dohomework.StudentDoHomeworkActivity;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.student.StudentGetHomeworkResponse;
import com.syrorex.network.service.student.StudentGetFinishedHomeWorkService;
import com.syrorex.network.service.student.StudentGetUnfinishedHomeworkService;
import com.syrorex.student.statistics.entry.StudentStatisticsActivity;
import com.syrorex.widget.TitleBarView;
import com.syrorex.widget.pulltorefresh.PullToRefreshBase;
import com.syrorex.widget.pulltorefresh.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkManageActivity extends BaseActivity {
	private TitleBarView mTitleBarView;
	private PullToRefreshExpandableListView expandableListView;
	private String classId;
	/**
	 * Both lists are passed to the adapter by reference, and the callbacks change them in place
	 * before calling notifyDataSetChanged, so assigning a new list here would leave the adapter
	 * reading the old one.
	 */
	private List<StudentHomeworkVo> unfinished_list = new ArrayList<StudentHomeworkVo>();
	private List<StudentHomeworkVo> finished_list = new ArrayList<StudentHomeworkVo>();
	private HomeworkListAdapter adapter;
	private BroadcastReceiver receiver;
	/**
	 * Paging cursor holding the imgHomeworkId of the last finished item received; the first-page
	 * calls pass an empty maxId explicitly instead of reading this.
	 */
	private String maxIdGlobal = "";
	/**
	 * Makes showListView attach the adapter and expand the groups once.
	 */
	private boolean isListViewVisible = false;
	private boolean isHistory;

	@Override
	protected void findViewById() {
		mTitleBarView = (TitleBarView) findViewById(R.id.title);
	}

	@Override
	protected void initView() {
		mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE,
				View.GONE);
		mTitleBarView.setTitleText(R.string.homework_manage);
		mTitleBarView.setBtnLeft(R.drawable.title_icon_back,
				R.string.white_space);
		mTitleBarView.setBtnRight(R.drawable.classes_manage_icon);
		mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Starts both requests before adapter and expandableListView are assigned, while their
		// callbacks use both, so this order relies on replies arriving after initView returns.
		initData();

		adapter = new HomeworkListAdapter(unfinished_list, finished_list, this,
				isHistory);

		expandableListView = (PullToRefreshExpandableListView) findViewById(R.id.list);

		ExpandableListView listView = expandableListView.getRefreshableView();

		// 设置空数据提示View
		setEmptyView(listView);

		// Group 0 opens the homework screen and group 1 the statistics screen, each with the row's
		// id and title; the adapter's isChildSelectable decides which rows are enabled and can
		// reach this listener.
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				switch (groupPosition) {
				case 0:

					Intent  intent = new Intent(HomeWorkManageActivity.this,StudentDoHomeworkActivity.class);
					intent.putExtra("classId",classId);
					intent.putExtra("imgHomeworkId", unfinished_list.get(childPosition).imgHomeworkId);
					intent.putExtra("name", unfinished_list.get(childPosition).homeworkTitle);
					intent.putExtra("redirect_type", 1);
					startActivity(intent);
					break;
				case 1:

					Intent  i = new Intent(HomeWorkManageActivity.this,StudentStatisticsActivity.class);
					i.putExtra("classId",classId);
					i.putExtra("imgHomeworkId", finished_list.get(childPosition).imgHomeworkId);
					i.putExtra("name", finished_list.get(childPosition).homeworkTitle);
					i.putExtra("redirect_type", 1);
					startActivity(i);
					break;
				}
				return true;
			}
		});

		// Consuming every group click stops groups from collapsing, so both stay open as
		// showListView left them.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});

		// Pull-down does not clear the finished list, which keeps its loaded pages; pull-up asks
		// for the page after maxIdGlobal.
		expandableListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {
						// 获取未完成作业
						getUnfinishedHomework(classId);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {
						// 获取已完成作业
						getFinishedHomework(classId, maxIdGlobal);
					}
				});

		// Full reload: the finished list is emptied here and refetched from the first page, while
		// the unfinished list is replaced when its own reply arrives.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				getUnfinishedHomework(classId);
				finished_list.clear();
				adapter.notifyDataSetChanged();
				// paging may have ended before; the new first page starts it again
				expandableListView.setMode(PullToRefreshBase.Mode.BOTH);
				getFinishedHomework(classId, "");
			}
		};

		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(
				"refresh_unfinished_homework_list"));
	}

	private void initData() {
		Intent intent = getIntent();
		classId = intent.getStringExtra("classId");
		isHistory = intent.getBooleanExtra("isHistory", false);

		// 获取未完成作业
		getUnfinishedHomework(classId);
		// 获取已完成作业
		getFinishedHomework(classId, "");
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_student_homework_manage;
	}

	// 获取未完成作业
	private void getUnfinishedHomework(String classId) {
		// A new service is built per call, and its reply replaces the whole unfinished list
		// instead of appending.
		StudentGetUnfinishedHomeworkService serviceUnfinished = new StudentGetUnfinishedHomeworkService(
				this);
		serviceUnfinished
				.setCallback(new IOpenApiDataServiceCallback<StudentGetHomeworkResponse>() {

					@Override
					public void onGetData(StudentGetHomeworkResponse data) {
						// The unfinished list is cleared before the null and empty checks, so an
						// empty reply leaves it empty (and the adapter is told so).
						unfinished_list.clear();
						expandableListView.onRefreshComplete();
						if (data != null) {
							if (data.data.studentHomeworkVos.size() == 0) {
								adapter.notifyDataSetChanged();
								return;
							}
							// Whichever reply first has items attaches the adapter; an all-empty
							// class keeps the empty view.
							showListView();

							unfinished_list.addAll(data.data.studentHomeworkVos);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onGetError(int errorCode, String errorMsg,
							Throwable error) {
						expandableListView.onRefreshComplete();
					}
				});
		serviceUnfinished.postAES("classId=" + classId, false);
	}

	// 获取已完成作业
	private void getFinishedHomework(String classId, final String maxId) {
		// Adds one page of finished homework to the end of finished_list.
		StudentGetFinishedHomeWorkService serviceFinished = new StudentGetFinishedHomeWorkService(
				this);
		serviceFinished
				.setCallback(new IOpenApiDataServiceCallback<StudentGetHomeworkResponse>() {

					@Override
					public void onGetData(StudentGetHomeworkResponse data) {
						expandableListView.onRefreshComplete();
						// An empty or missing page switches the list to pull-from-start only, so
						// pull-up paging stops until the refresh broadcast reloads the first page.
						if (data == null || data.data.studentHomeworkVos.size() == 0) {
							expandableListView
									.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							return;
						}
						showListView();
						finished_list.addAll(data.data.studentHomeworkVos);
						// With 10 items after this page, the cursor takes the id at index 9, and
						// the next pull-up sends maxId equal to that id.
						int lastPosition = finished_list.size();
						maxIdGlobal = finished_list.get(lastPosition - 1).imgHomeworkId;
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onGetError(int errorCode, String errorMsg,
							Throwable error) {
						expandableListView.onRefreshComplete();
					}
				});
		serviceFinished.postAES("classId=" + classId + "&maxId=" + maxId, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver that initView registered; the null check skips the call when no
		// receiver is set.
		if (receiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
			receiver = null;
		}
	}

	private void showListView() {
		if (isListViewVisible == false) {
			ExpandableListView listView = expandableListView
					.getRefreshableView();
			// Removes the default arrow, and both groups are expanded here because group clicks
			// are consumed and cannot expand them later.
			listView.setGroupIndicator(null);
			listView.setAdapter(adapter);
			// 默认展开
			listView.expandGroup(0);
			listView.expandGroup(1);
			isListViewVisible = true;
		}
	}

	/**
	 * The empty view is added to the list's parent, and the cast of its layout params to
	 * FrameLayout.LayoutParams requires that parent to be a FrameLayout.
	 */
	private void setEmptyView(ExpandableListView listView) {
		View emptyView = LayoutInflater.from(this).inflate(
				R.layout.view_no_content, null);
		ImageView iv = (ImageView) emptyView.findViewById(R.id.iv_no_content);
		iv.setBackgroundResource(R.drawable.no_homework);
		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) emptyView
				.getLayoutParams();
		params.gravity = Gravity.CENTER;
		emptyView.setLayoutParams(params);
	}
}
