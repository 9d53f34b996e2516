/*
 * Shows a teacher one class's homework in a pull-to-refresh expandable list, with group 0 for
 * unchecked homework and group 1 for checked homework. Pulling down reloads the whole unchecked
 * list. Pulling up fetches the next page of checked homework, using the id of the last checked
 * item loaded as the maxId cursor. The adapter is built over the two list fields, which the
 * service callbacks fill in place before calling notifyDataSetChanged. The adapter is attached
 * only when a non-empty response arrives, so the empty view shows until then. A local broadcast
 * resets both lists and turns paging back on.
 */
package com.syrorex.classes.homework.manage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.support.v4.content.LocalBroadcastManager;

import com.syrorex.R;
import com.syrorex.base.BaseFragment;
import com.syrorex.classes.ClassesManageActivity;
import com.syrorex.classes.homework.checkentry.QuestionsProgressActivity;
import com.syrorex.classes.homework.result.HomeworkResultActivity;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.classes.homework.TeacherGetHomeworkResponse;
import com.syrorex.network.service.classes.homework.GetCheckedHomeWorkService;
import com.syrorex.network.service.classes.homework.TeacherGetUnCheckedHomeWorkService;
import com.syrorex.widget.pulltorefresh.PullToRefreshBase;
import com.syrorex.widget.pulltorefresh.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class HomeworkManageFragment extends BaseFragment {
    /**
     * Backs group 0; each unchecked fetch clears it and then refills it.
     */
    private List<TeacherHomeworkVo> unfinished_list = new ArrayList<TeacherHomeworkVo>();
    /**
     * Backs group 1; it grows one page at a time and is emptied only by the refresh broadcast.
     */
    private List<TeacherHomeworkVo> finished_list = new ArrayList<TeacherHomeworkVo>();
    private PullToRefreshExpandableListView expandableListView;
    private HomeworkListAdapter adapter;
    private BroadcastReceiver receiver;
    /**
     * Read from the host activity and passed only to the unchecked-homework screen.
     */
    private boolean isHistory = false;
    /**
     * Lets showListView attach the adapter and expand the groups only once.
     */
    private boolean isListViewVisible = false;
    private String classId;
    /**
     * Paging cursor holding the imgHomeworkId of the last checked item loaded; an empty string
     * requests the first page.
     */
    private String maxIdGlobal = "";

    /**
     * The host must be ClassesManageActivity, or the cast throws ClassCastException. Also needs
     * expandableListView and adapter already set by initView. Starts both first fetches without
     * waiting for either.
     */
    private void initData() {
        ClassesManageActivity activity = (ClassesManageActivity) getActivity();
        classId = activity.getClassId();
        isHistory = activity.isHistoryClass();
        getUnfinishedHomework(classId);
        getFinishedHomework(classId, "");
        expandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Pull-down reloads only the unchecked list; checked paging and its cursor are
                // left alone.
                getUnfinishedHomework(classId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Example: if the last loaded checked item has id h20, this sends maxId=h20, and
                // the returned page is appended to finished_list.
                getFinishedHomework(classId, maxIdGlobal);
            }
        });
    }

    /**
     * Posts the class id to the unchecked service; a null or empty response still clears
     * unfinished_list, so the refresh empties group 0.
     */
    private void getUnfinishedHomework(String classId) {
        final TeacherGetUnCheckedHomeWorkService serviceUnChecked = new TeacherGetUnCheckedHomeWorkService(getActivity());
        serviceUnChecked.setCallback(new IOpenApiDataServiceCallback<TeacherGetHomeworkResponse>() {
            @Override
            public void onGetData(TeacherGetHomeworkResponse data) {
                // The spinner is stopped on both success and error, so a failed request does not
                // leave it spinning.
                expandableListView.onRefreshComplete();
                unfinished_list.clear();
                if (data != null && data.data.teacherHomeworkVos.size() != 0) {
                    showListView();
                    unfinished_list.addAll(data.data.teacherHomeworkVos);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGetError(int errorCode, String errorMsg, Throwable error) {
                expandableListView.onRefreshComplete();
            }
        });
        serviceUnChecked.postAES("classId=" + classId, false);
    }

    /**
     * Appends each returned page rather than replacing, so a fresh start must clear finished_list
     * first, as the broadcast receiver does.
     */
    private void getFinishedHomework(String classId, String maxId) {
        final GetCheckedHomeWorkService serviceFinished = new GetCheckedHomeWorkService(getActivity());
        serviceFinished.setCallback(new IOpenApiDataServiceCallback<TeacherGetHomeworkResponse>() {
            @Override
            public void onGetData(TeacherGetHomeworkResponse data) {
                expandableListView.onRefreshComplete();
                if (data != null && data.data.teacherHomeworkVos.size() != 0) {
                    showListView();
                    finished_list.addAll(data.data.teacherHomeworkVos);
                    // Example: 10 items loaded plus 5 new gives size 15, so the cursor comes from
                    // index 14.
                    int lastPosition = finished_list.size();
                    maxIdGlobal = finished_list.get(lastPosition - 1).imgHomeworkId;
                } else {
                    // An empty page ends paging: PULL_FROM_START turns off pull-up until the
                    // broadcast sets the mode back to BOTH.
                    expandableListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onGetError(int errorCode, String errorMsg, Throwable error) {
                expandableListView.onRefreshComplete();
            }
        });
        serviceFinished.postAES("classId=" + classId + "&maxId=" + maxId, false);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_homework_manage;
    }

    @Override
    protected void initView() {
        // Built before initData so that the fetch callbacks always have an adapter to notify.
        adapter = new HomeworkListAdapter(unfinished_list, finished_list, getActivity());
        expandableListView = (PullToRefreshExpandableListView) rootView.findViewById(R.id.list);
        ExpandableListView listView = expandableListView.getRefreshableView();
        setEmptyView(listView);

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // groupPosition selects the list, and childPosition indexes straight into it.
                // Group 0 opens the checking-progress screen and group 1 opens the result screen.
                switch (groupPosition) {
                    case 0:
                        Intent intentUnfinishedHomework = new Intent();
                        intentUnfinishedHomework.setClass(getActivity(), QuestionsProgressActivity.class);
                        intentUnfinishedHomework.putExtra("name", unfinished_list.get(childPosition).homeworkTitle);
                        intentUnfinishedHomework.putExtra("classId", unfinished_list.get(childPosition).classId);
                        intentUnfinishedHomework.putExtra("imgHomeworkId", unfinished_list.get(childPosition).imgHomeworkId);
                        intentUnfinishedHomework.putExtra("isHistory", isHistory);
                        // Both branches send redirect_type 1, but only the unchecked branch
                        // forwards isHistory.
                        intentUnfinishedHomework.putExtra("redirect_type", 1);
                        startActivity(intentUnfinishedHomework);
                        break;
                    case 1:
                        Intent intentFinishedHomework = new Intent();
                        intentFinishedHomework.setClass(getActivity(), HomeworkResultActivity.class);
                        intentFinishedHomework.putExtra("name", finished_list.get(childPosition).homeworkTitle);
                        intentFinishedHomework.putExtra("classId", finished_list.get(childPosition).classId);
                        intentFinishedHomework.putExtra("imgHomeworkId", finished_list.get(childPosition).imgHomeworkId);
                        intentFinishedHomework.putExtra("redirect_type", 1);
                        startActivity(intentFinishedHomework);
                        break;
                    default:
                        break;
                }
                // Returning true marks every child click as handled, including clicks in an
                // unknown group.
                return true;
            }
        });

        // groups stay expanded; consume group clicks
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // Runs after the listeners are set, so the first responses reach a fully wired list.
        initData();

        // Created here but registered in onActivityCreated, which relies on initView having run
        // first.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getUnfinishedHomework(classId);
                // Clearing before refetching from an empty cursor stops the first page from being
                // appended again after older pages.
                finished_list.clear();
                adapter.notifyDataSetChanged();
                // Turns pull-up back on in case an earlier empty page had switched it off.
                expandableListView.setMode(PullToRefreshBase.Mode.BOTH);
                getFinishedHomework(classId, "");
            }
        };

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listens only for the action constant declared in QuestionsProgressActivity.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, new IntentFilter(QuestionsProgressActivity.REFRESH_UNCHECKED_HOMEWORK_LIST));
    }

    @Override
    public void onDestroy() {
        // Skips unregistering if the receiver was never created; setting it to null afterwards
        // stops a second unregister.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    /**
     * Inflates a no-homework placeholder, adds it to the list's parent and sets it as the list's
     * empty view. The cast to FrameLayout.LayoutParams assumes that parent is a FrameLayout, and
     * Gravity.CENTER then centres the placeholder in it.
     */
    private void setEmptyView(ExpandableListView listView) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_content, null);
        ImageView iv = (ImageView) v.findViewById(R.id.iv_no_content);
        iv.setBackgroundResource(R.drawable.no_homework);
        ((ViewGroup) listView.getParent()).addView(v);
        listView.setEmptyView(v);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        v.setLayoutParams(layoutParams);
    }

    /**
     * Attaches the adapter on the first non-empty response. Passing null to setGroupIndicator
     * hides the group arrows. The two expandGroup calls expect the adapter to report two groups.
     */
    private void showListView() {
        if (!isListViewVisible) {
            ExpandableListView listView = expandableListView.getRefreshableView();
            listView.setGroupIndicator(null);
            listView.setAdapter(adapter);
            listView.expandGroup(0);
            listView.expandGroup(1);
            isListViewVisible = true;
        }
    }
}
