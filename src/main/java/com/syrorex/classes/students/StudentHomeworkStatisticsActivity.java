/*
 * Shows one student's homework statistics in two fragments declared in the layout: single homework
 * at index 0 and monthly homework at index 1, switched by a radio group. The class id, the current
 * student id and the ordered list of all student ids come from the launching intent. For any
 * student shown, both requests are sent; each callback fills or clears only its own fragment and
 * reveals the navigation bar once it has data. The previous and next buttons move the curStuId
 * cursor through stuIds and reload both fragments for the new student.
 */
package com.syrorex.classes.students;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrorex.R;
import com.syrorex.base.BaseFragmentActivity;
import com.syrorex.classes.students.bean.StudentMonthlyScoreDistributingVo;
import com.syrorex.classes.students.bean.StudentSingleScoreDistributingVo;
import com.syrorex.classes.students.fragment.MonthlyHomeworkFragment;
import com.syrorex.classes.students.fragment.SingleHomeworkFragment;
import com.syrorex.common.util.UIUtils;
import com.syrorex.log.AndroidLogger;
import com.syrorex.log.Logger;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.classes.statistics.TeacherGetStudentEveryOnceHomeworkScoreResponse;
import com.syrorex.network.respose.classes.statistics.TeacherGetStudentMonthlyHomeworkScoreResponse;
import com.syrorex.network.service.classes.statistics.TeacherGetStudentEveryOnceHomeworkScoreService;
import com.syrorex.network.service.classes.statistics.TeacherGetStudentMonthlyHomeworkScoreService;
import com.syrorex.widget.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师查看班级学生作业统计页面，主要包含单次作业和月度作业
 *
 */
public class StudentHomeworkStatisticsActivity extends BaseFragmentActivity {
	private TitleBarView mTitleBarView;
	private LinearLayout naviLayout;
	private TextView tvName;
	private Button btnLast;
	private Button btnNext;


	/**
	 * Ordered student ids from the launching screen; the previous and next buttons step through
	 * this order.
	 */
	private ArrayList<String> stuIds;
	private String classId;
	/**
	 * Cursor into stuIds; getNextStuId and getLastStuId move it before the data for that student
	 * arrives.
	 */
	private String curStuId;

	/**
	 * Index 0 is the single-homework fragment and index 1 the monthly one; the callbacks and the
	 * radio handler rely on this order.
	 */
	private List<Fragment> allFragments;
	private FragmentManager fragmentManager;
	private RadioGroup topRg;
	private Logger logger = AndroidLogger.getLogger(this.getClass().getSimpleName());

	/**
	 * 根据按钮选中显示或隐藏相应fragment
	 * @param btnIndex
	 */
	private void showFragmentByBtnIndex(int btnIndex){
		// Hides every fragment and then shows one, so exactly one is visible after each switch.
		FragmentTransaction ft=fragmentManager.beginTransaction();
		for (Fragment innerFrag:allFragments) {
			ft.hide(innerFrag);
		}
		ft.show(allFragments.get(btnIndex)).commit();
	}

	@Override
	protected void findViewById() {
		topRg=(RadioGroup)findViewById(R.id.topRg);
		mTitleBarView = (TitleBarView) findViewById(R.id.title);
		tvName = (TextView) findViewById(R.id.tv_student_name);
		btnLast = (Button) findViewById(R.id.btn_last);
		btnNext = (Button) findViewById(R.id.btn_next);
		naviLayout = (LinearLayout) findViewById(R.id.navigation_layout);

		// 上一个
		btnLast.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty result means the start was reached; a toast has already been shown and
				// nothing is requested.
				String previousStuId = getLastStuId();
				if (!previousStuId.equals("")) {
					getSingleScoreDistribution(previousStuId);
					getMonthlyScoreDistribution(previousStuId);
				}
			}
		});
		// 下一个
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String nextStuId = getNextStuId();
				if (!nextStuId.equals("")) {
					getSingleScoreDistribution(nextStuId);
					getMonthlyScoreDistribution(nextStuId);
				}
			}
		});
	}

	/**
	 * 向服务器获取一个月各次作业的分数分布
	 * 
	 * @param stuId
	 */
	private void getMonthlyScoreDistribution(String stuId) {
		TeacherGetStudentMonthlyHomeworkScoreService mService = new TeacherGetStudentMonthlyHomeworkScoreService(this);
		mService.setCallback(new IOpenApiDataServiceCallback<TeacherGetStudentMonthlyHomeworkScoreResponse>() {
			/**
			 * 请求成功，需要判断返回的数据是否为空，为空，月度作业对应的 fragment要显示为空，有数据则把数据再次展示到fragment上
			 */
			@Override
			public void onGetData(TeacherGetStudentMonthlyHomeworkScoreResponse value) {
				// Looked up when the reply arrives, so it uses the fragment list built in
				// initView.
				MonthlyHomeworkFragment fragment = (MonthlyHomeworkFragment) allFragments.get(1); // 月度作业

				if (value != null) {
					List<StudentMonthlyScoreDistributingVo> list = value.data.studentScoreDistributingVos;
					// The name is updated before the list is checked, so it changes even when this
					// student has no monthly data.
					tvName.setText(value.data.studentName);
					// The first item supplies the summary text. The navigation bar is only
					// revealed once there is data.
					if (list.size() > 0) {// 显示数据
						fragment.setDataView();
						// The first item supplies the summary text: this student's score, the
						// average score and the creation time.
						StudentMonthlyScoreDistributingVo monthlyVo = list.get(0);
						fragment.initData(list);
						fragment.initTextViewData(monthlyVo.studentScore + "", monthlyVo.averageScore + "",
								monthlyVo.createTime);
						// The navigation bar stays hidden until either request returns data.
						naviLayout.setVisibility(View.VISIBLE);
						return;
					}
				}
				// 显示没有数据
				fragment.setEmptyView();
			}

			@Override
			public void onGetError(int errorNo, String errorMsg, Throwable t) {
				UIUtils.showToast(StudentHomeworkStatisticsActivity.this, errorMsg);
			}
		});
		String strPara = "classId=" + classId + "&stuId=" + stuId;
		mService.postAES(strPara, false);
	}

	/**
	 * 向服务器获取某个学生的各个作业成绩大小及分数分布情况,刷新单次作业中的数据
	 * 
	 * @param nextStuId
	 */
	private void getSingleScoreDistribution(final String nextStuId) {
		// Final so the callback can pass the same id on to the fragment. It is whichever student
		// was requested, not only the next one.
		TeacherGetStudentEveryOnceHomeworkScoreService mService = new TeacherGetStudentEveryOnceHomeworkScoreService(
				this);
		mService.setCallback(new IOpenApiDataServiceCallback<TeacherGetStudentEveryOnceHomeworkScoreResponse>() {
			/**
			 * 请求成功，需要判断返回的数据是否为空，为空，单次作业对应的 fragment要显示为空，有数据则把数据再次展示到fragment上
			 */
			@Override
			public void onGetData(TeacherGetStudentEveryOnceHomeworkScoreResponse value) {
				SingleHomeworkFragment fragment = (SingleHomeworkFragment) allFragments.get(0);// 单次作业
				// 数据有效的情况下
				if (value != null) {
					List<StudentSingleScoreDistributingVo> list = value.data.studentScoreDistributingVos;
					if (list.size() > 0) {// 显示数据
						fragment.setDataView();
						StudentSingleScoreDistributingVo studentSingleScoreDistributingVo = list.get(0);
						// Along with the list, the fragment gets the class, this student and the
						// reply's maxId.
						fragment.initData(list, classId, nextStuId, value.data.maxId);
						fragment.initTextViewData(studentSingleScoreDistributingVo.studentScore + "",
								studentSingleScoreDistributingVo.averageScore + "",
								studentSingleScoreDistributingVo.createTime);
						naviLayout.setVisibility(View.VISIBLE);
						return;
					}
				}
				// 显示没有数据
				fragment.setEmptyView();
			}

			@Override
			public void onGetError(int errorNo, String errorMsg, Throwable t) {
				// the previous student's homework is not shown as this student's
				((SingleHomeworkFragment) allFragments.get(0)).setEmptyView();
				UIUtils.showToast(StudentHomeworkStatisticsActivity.this, errorMsg);
			}
		});
		String strPara = "classId=" + classId + "&stuId=" + nextStuId;
		mService.postAES(strPara, false);
	}

	/**
	 * 获取该学生单次作业和月度作业的分数分布数据
	 * 
	 * @param stuId
	 */
	private void getData(String stuId) {
		// The two requests are independent and may finish in either order; each callback touches
		// only its own fragment.
		getSingleScoreDistribution(stuId);
		getMonthlyScoreDistribution(stuId);
	}

	@Override
	protected void initView() {
		mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		mTitleBarView.setTitleText(R.string.student_homework_statistics);
		mTitleBarView.setBtnLeft(R.drawable.title_icon_back, R.string.white_space);
		mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		fragmentManager=getSupportFragmentManager();
		allFragments=new ArrayList<Fragment>();
		// Both fragments are found by id in the inflated layout, in the index order the rest of
		// the class assumes.
		allFragments.add(fragmentManager.findFragmentById(R.id.fragment_single_homework));
		allFragments.add(fragmentManager.findFragmentById(R.id.fragment_monthly_homework));

		// curStuId must already be set from the intent by initData.
		getData(curStuId);
		// Single homework is shown first; the radio group's checked state is not changed here.
		showFragmentByBtnIndex(0); // 显示单次作业，隐藏月度作业

		// 单选按钮，切换要显示的fragment
		topRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other id is ignored and the visible fragment stays the same.
				switch (checkedId){
					case R.id.rb_single_homework:
						showFragmentByBtnIndex(0);
						break;
					case R.id.rb_monthly_homework:
						showFragmentByBtnIndex(1);
						break;
				}
			}
		});
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Reads the intent extras each time a child fragment attaches; the first request in
		// initView depends on them being in place.
		initData();
	}

	/**
	 * 接收从上一个Activity传递过来的学生信息
	 */
	private void initData() {
		Intent intent = getIntent();
		classId = intent.getStringExtra("classId");
		curStuId = intent.getStringExtra("stuId");
		stuIds = intent.getStringArrayListExtra("stuIds");
	}

	/**
	 * 取下一个学生编号
	 * 
	 * @return
	 */
	public String getNextStuId() {
		// With stuIds [a, b, c], a current id of b gives c, and c gives a toast and an empty
		// result. An id that is not in the list gives index -1, so the result is the first id.
		String result = "";
		int curIndex = stuIds.indexOf(curStuId);
		// With an empty list, index -1 equals size - 1, so this branch shows the end toast.
		if (curIndex >= stuIds.size() - 1) {
			UIUtils.showToast(this, R.string.reached_end);
		} else {
			result = stuIds.get(curIndex + 1);
			curStuId = result;
		}
		return result;
	}

	/***
	 * 取上一个学生编号
	 * 
	 * @return
	 */
	public String getLastStuId() {
		// With stuIds [a, b, c], a current id of c gives b. Both a and an id that is not in the
		// list (index -1) give the start toast and an empty result.
		String result = "";
		int curIndex = stuIds.indexOf(curStuId);
		if (curIndex <= 0) {
			UIUtils.showToast(this, R.string.reached_start);
		} else {
			result = stuIds.get(curIndex - 1);
			curStuId = result;
		}
		return result;
	}

	@Override
	protected int getContentLayout() {
		return R.layout.activity_student_homework_statistics;
	}


}
