/*
 * Shows a student's score on each homework next to the class average as grouped bars, and loads
 * older homework from the network as the user scrolls. initData stores the list and the classId,
 * stuId and maxId request parameters, then initBarChart rebuilds the chart through setData. A
 * gesture listener watches horizontal scrolling. Once the highest visible x index equals the item
 * count, getSingleScoreDistribution posts a request; its reply is appended to the same list, maxId
 * takes the reply's value and the chart is rebuilt. The isRequesting flag allows one request at a
 * time and stays set after an empty reply, so paging stops. Tapping a bar shows that homework's
 * scores and time.
 */
package com.syrorex.classes.students.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.LargeValueFormatter;
import com.syrorex.R;
import com.syrorex.base.BaseFragment;
import com.syrorex.classes.students.bean.StudentSingleScoreDistributingVo;
import com.syrorex.log.AndroidLogger;
import com.syrorex.log.Logger;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.classes.statistics.TeacherGetStudentEveryOnceHomeworkScoreResponse;
import com.syrorex.network.service.classes.statistics.TeacherGetStudentEveryOnceHomeworkScoreService;
import com.syrorex.widget.percent.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SingleHomeworkFragment extends BaseFragment implements
		OnChartValueSelectedListener {
	private TextView tvGrade;
	private TextView tvAverageGrade;
	private TextView tvDate;
	private BarChart mChart;
	/**
	 * Every homework loaded so far, with later pages appended at the end. List position equals the
	 * bar group's x index.
	 */
	private List<StudentSingleScoreDistributingVo> studentScoreDistributingVos;
	/**
	 * Size of that list as a float, updated after each append and compared with x indexes.
	 */
	private float totalCount = 0;
	private float singlePageCount = 6;
	private String classId;
	private String stuId;
	/**
	 * Paging parameter sent with each request and replaced by the value from each non-empty reply.
	 */
	private String maxId;
	private float scaleX = 0f;
	/** 是否正在请求网络 */
	private boolean isRequesting = false;

	private Logger logger = AndroidLogger.getLogger(getClass().getSimpleName());
	private PercentLinearLayout dataLayout;
	private ImageView ivNoData;

	@Override
	protected void initView() {
		mChart = (BarChart) rootView.findViewById(R.id.barchart);
		// Bar taps go to onValueSelected in this fragment.
		mChart.setOnChartValueSelectedListener(this);
		tvGrade = (TextView) rootView.findViewById(R.id.tv_student_grade);
		tvAverageGrade = (TextView) rootView
				.findViewById(R.id.tv_average_grade);
		tvDate = (TextView) rootView.findViewById(R.id.tv_date);
		dataLayout = (PercentLinearLayout) rootView.findViewById(R.id.view_data);
		ivNoData = (ImageView) rootView.findViewById(R.id.iv_no_data);
	}

	/**
	 * 显示无数据视图
	 */
	public void setEmptyView() {
		dataLayout.setVisibility(View.GONE);
		ivNoData.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示数据
	 */
	public void setDataView() {
		dataLayout.setVisibility(View.VISIBLE);
		ivNoData.setVisibility(View.GONE);
	}

	@Override
	protected int getContentLayout() {
		return R.layout.fragment_single_homework;
	}

	/**
	 * 初始化Text
	 * @param szStudentScore
	 * @param szAverScore
	 * @param szDate
	 */
	public void initTextViewData(String szStudentScore, String szAverScore,
			String szDate) {
		tvGrade.setText(szStudentScore);
		tvAverageGrade.setText(szAverScore);
		tvDate.setText(szDate);
	}

	/**
	 * 初始化数据
	 * @param studentScoreDistributingVos
	 * @param classId
	 * @param stuId
	 * @param maxId
     */
	public void initData(
			List<StudentSingleScoreDistributingVo> studentScoreDistributingVos, String classId, String stuId, String maxId) {
		this.studentScoreDistributingVos = studentScoreDistributingVos;
		this.classId = classId;
		this.maxId = maxId;
		this.stuId = stuId;
		this.totalCount = studentScoreDistributingVos.size();
		// A fresh list allows paging again, even if an earlier empty reply had left the flag set.
		isRequesting = false;
		initBarChart();
	}

    /**
     * 创建 barChart 图
     */
	private void initBarChart() {
		// Clears the old data before rebuilding. This runs both from initData and after each page
		// is appended.
		mChart.clear();
		// A new gesture listener is set on every rebuild; only translation is acted on.
		mChart.setOnChartGestureListener(new OnChartGestureListener() {

			@Override
			public void onChartTranslate(MotionEvent me, float dX, float dY) {
				// Loads the next page when scrolling brings the highest visible x index to
				// totalCount; for example, with 20 items the request fires when that index is 20.
				int x = mChart.getHighestVisibleXIndex();
				if ((int) totalCount == x) {
					getSingleScoreDistribution();
				}
			}

			@Override
			public void onChartSingleTapped(MotionEvent me) {
			}

			@Override
			public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
			}

			@Override
			public void onChartLongPressed(MotionEvent me) {
			}

			@Override
			public void onChartFling(MotionEvent me1, MotionEvent me2,
					float velocityX, float velocityY) {
			}

			@Override
			public void onChartDoubleTapped(MotionEvent me) {
			}
		});
		mChart.setDescription(""); // 设置描述为空
		mChart.setPinchZoom(false);
		mChart.setDrawBarShadow(false);
		mChart.setDrawGridBackground(false);
		mChart.setDrawValueAboveBar(false);
		mChart.setDoubleTapToZoomEnabled(false);
		mChart.setDrawBorders(false);
		mChart.setFadingEdgeLength(100);
		mChart.setHighlightEnabled(true);
		mChart.setHorizontalFadingEdgeEnabled(true);

		XAxis xl = mChart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setGridColor(getResources().getColor(R.color.transparent));
		xl.setTextColor(getResources().getColor(R.color.common_text_middle_gray));
		xl.setHighlightTextColor(getResources().getColor(R.color.common_text_dark_gray));

		YAxis leftAxis = mChart.getAxisLeft();
		leftAxis.setValueFormatter(new LargeValueFormatter());
		leftAxis.setDrawGridLines(false);
		leftAxis.setSpaceTop(30f);

		mChart.getAxisRight().setEnabled(false);
		mChart.getAxisLeft().setEnabled(false);
		// Data is set before the visible range, since the range is limited against the loaded x
		// values.
		this.setData();

		// Exactly 14 x values are shown at once; with scaling turned off, the rest is reached by
		// scrolling.
		mChart.setVisibleXRange(14f, 14f);
		mChart.setScaleEnabled(false);
		Legend l = mChart.getLegend();
		l.setEnabled(false);
	}

	/**
	 * 创建数据集合
	 */
	private void setData() {
		ArrayList<String> xVals = new ArrayList<String>();
		// Each axis label drops the first five characters of createTime, so a 10-character time
		// keeps its last 5.
		for (int i = 0; i < totalCount; i++) {
			String szTime = studentScoreDistributingVos.get(i).createTime;
            // A null or shorter time throws here; the exception is caught and the untrimmed value
            // is used as the label.
            try {
                szTime = szTime.substring(5);
            } catch (Exception e) {
                e.printStackTrace();
            }
			xVals.add(szTime);
		}

		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();

		// Student and average entries share x index i, so both bars of a homework form one group.
		for (int i = 0; i < totalCount; i++) {
			float val = studentScoreDistributingVos.get(i).studentScore;
			yVals1.add(new BarEntry(val, i));
		}
		for (int i = 0; i < totalCount; i++) {
			float val = studentScoreDistributingVos.get(i).averageScore;
			yVals2.add(new BarEntry(val, i));
		}

		// 学生得分与平均分两组数据
		BarDataSet set1 = new BarDataSet(yVals1,
				getResources().getString(R.string.student_score));
		List<Integer> colors = new ArrayList<Integer>();
		colors.add(getResources().getColor(R.color.transparent));
		set1.setDrawValues(false);
		set1.setColor(getResources().getColor(R.color.common_green));
		BarDataSet set2 = new BarDataSet(yVals2,
				getResources().getString(R.string.student_average_score));
		set2.setDrawValues(false);
		set2.setColor(getResources().getColor(R.color.gray));

		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1);
		dataSets.add(set2);

		BarData data = new BarData(xVals, dataSets);
		data.setGroupSpace(80f);
		mChart.setData(data);
		mChart.invalidate();
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		// Returns without changing the texts when the x index is past the item count.
		if ((int) totalCount < e.getXIndex()) {
			return;
		}
		// Both bars of a group share the x index, so either one selects the same homework.
		StudentSingleScoreDistributingVo singleScoreDistributingVo = studentScoreDistributingVos
				.get(e.getXIndex());
		// The time shown is the full createTime, not the trimmed axis label.
		changeStuInfo(singleScoreDistributingVo.studentScore + "",
				singleScoreDistributingVo.averageScore + "",
				singleScoreDistributingVo.createTime);
	}

	@Override
	public void onNothingSelected() {

	}

	/**
	 * 改变StuInfo
	 */
	public void changeStuInfo(String szStudentScore, String szAverageScore,
			String szTime) {
		tvGrade.setText(szStudentScore);
		tvAverageGrade.setText(szAverageScore);
		tvDate.setText(szTime);
	}

	/**
	 * 从网络获取数据
	 */
	private void getSingleScoreDistribution() {
        // Only one request runs at a time; the flag is cleared when a reply is appended or an
        // error arrives.
        if (isRequesting)
            return;
        isRequesting = true;

		TeacherGetStudentEveryOnceHomeworkScoreService service = new TeacherGetStudentEveryOnceHomeworkScoreService(
				getActivity());
		service.setCallback(new IOpenApiDataServiceCallback<TeacherGetStudentEveryOnceHomeworkScoreResponse>() {

			@Override
			public void onGetData(
                    TeacherGetStudentEveryOnceHomeworkScoreResponse response) {
                // 没有数据后, 不再发起请求
                if (null == response) {
                    // Leaving the flag set blocks every later scroll request until initData is
                    // called again.
                    isRequesting = true;
                    return;
                }

                List<StudentSingleScoreDistributingVo> vos = response.data.studentScoreDistributingVos;
                if (vos.size() <= 0) {
                    // An empty page stops paging the same way as a missing response.
                    isRequesting = true;
                    return;
                }

                // The next request sends the maxId from this reply.
                maxId = response.data.maxId;
                // 追加数据并重绘
                studentScoreDistributingVos.addAll(vos);
                totalCount = studentScoreDistributingVos.size();
                // Rebuilding through initBarChart clears the chart and re-adds every item, not
                // just the new page.
                initBarChart();
                // Clearing the flag lets the next scroll to the end load another page.
                isRequesting = false;
			}

			@Override
			public void onGetError(int errorCode, String errorMsg,
					Throwable error) {
				// Clearing the flag lets a later scroll retry with the same maxId.
				isRequesting = false;
			}
		});

		// Parameters are joined into a query-style string, such as classId=c1&stuId=s1&maxId=m1,
		// and passed to postAES.
		String szParam = "classId=" + classId + "&stuId=" + stuId + "&maxId=" + maxId;
		service.postAES(szParam, false);
	}
}
