/*
 * Shows a student's monthly scores against the class average as a two-line chart, and fills three
 * text views with whichever month the user taps. A caller passes the month list to initData, which
 * clears and styles the chart in initLineChart and then builds the datasets in generateDataLine.
 * Both the list and its size are kept in fields, so onValueSelected can map a tapped x index back
 * to its month. setEmptyView and setDataView switch between the chart area and a no-data image.
 * initTextViewData sets the texts before any tap. The views are looked up in initView, so every
 * other method needs it to have run first.
 */
package com.syrorex.classes.students.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.syrorex.R;
import com.syrorex.base.BaseFragment;
import com.syrorex.classes.students.bean.StudentMonthlyScoreDistributingVo;
import com.syrorex.widget.percent.PercentLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MonthlyHomeworkFragment extends BaseFragment implements
		OnChartValueSelectedListener {
	private LineChart lineChart;
	private TextView tvGrade;
	private TextView tvAverageGrade;
	private TextView tvDate;
	/**
	 * The months currently charted. Their order matches the chart's x indexes, so list position i
	 * is the point at x index i.
	 */
	private List<StudentMonthlyScoreDistributingVo> studentMonthlyScoreDistributingVos;
	/**
	 * Number of months in the list, kept as a float and compared with int loop counters and x
	 * indexes.
	 */
	private float totalCount = 0;
	/**
	 * Gradient palette handed to the student line's shader, rebuilt on each generateDataLine call.
	 */
	private int[] colors;
	private PercentLinearLayout dataLayout;
	private ImageView ivNoData;

	@Override
	protected int getContentLayout() {
		return R.layout.fragment_monthly_homework;
	}

	@Override
	protected void initView() {
		tvGrade = (TextView) rootView.findViewById(R.id.tv_student_grade);
		tvAverageGrade = (TextView) rootView
				.findViewById(R.id.tv_average_grade);
		tvDate = (TextView) rootView.findViewById(R.id.tv_date);
		dataLayout = (PercentLinearLayout) rootView.findViewById(R.id.view_data);
		ivNoData = (ImageView) rootView.findViewById(R.id.iv_no_data);
		lineChart = (LineChart) rootView.findViewById(R.id.line_chart);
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

    /**
     * 初始化数据
     * @param studentMonthlyScoreDistributingVos
     */
	public void initData(
			List<StudentMonthlyScoreDistributingVo> studentMonthlyScoreDistributingVos) {
		this.studentMonthlyScoreDistributingVos = studentMonthlyScoreDistributingVos;
		this.totalCount = studentMonthlyScoreDistributingVos.size();
		// The chart is cleared and restyled before the new data is set, so a second call replaces
		// the earlier months instead of adding to them.
		initLineChart();
		generateDataLine(studentMonthlyScoreDistributingVos);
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
	 * 创建lineChart
	 */
	private void initLineChart() {
		// Drops any earlier data and highlight, so a fresh list starts from an empty chart.
		lineChart.clear();
		// Taps on a point are routed to onValueSelected in this fragment.
		lineChart.setOnChartValueSelectedListener(this);
		lineChart.setDescription(""); // 设置描述为空
		lineChart.setDrawGridBackground(false);
		XAxis xAxis = lineChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(true);
		xAxis.setTextColor(getResources().getColor(R.color.common_text_middle_gray));
		xAxis.setTextSize(8f);
		xAxis.setHighLightTextSize(10f);
		xAxis.setDrawDotsOnAxisLine(true);
		xAxis.setDrawDotsWidth(3f);
		xAxis.setDotsColor(getResources().getColor(R.color.common_text_middle_gray));
		xAxis.setHighlightDotsColor(getResources().getColor(R.color.common_text_dark_gray));
		xAxis.setHighlightTextColor(getResources().getColor(R.color.common_text_dark_gray));
		// Both y axes are hidden, so no score scale is drawn beside the lines.
		YAxis leftAxis = lineChart.getAxisLeft();
		leftAxis.setEnabled(false);
		YAxis rightAxis = lineChart.getAxisRight();
		rightAxis.setEnabled(false);
		lineChart.invalidate();
		// The x animation is requested here, before generateDataLine supplies the data.
		lineChart.animateX(750);
		lineChart.setScaleEnabled(false);
		Legend legend = lineChart.getLegend(); // 设置标示，就是那个一组y的value的
		legend.setEnabled(false);
	}

	/**
	 * 创建所需数据集
	 */
	public void generateDataLine(
			List<StudentMonthlyScoreDistributingVo> studentMonthlyScoreDistributingVos) {
		// Average line: one entry per month, with the average score as the value and the list
		// position as the x index; for example, averageScore 78 at position 2 becomes Entry(78,
		// 2).
		ArrayList<Entry> averageEntries = new ArrayList<Entry>();
		// The list and count are stored again, so the method also works when called directly
		// without initData.
		this.studentMonthlyScoreDistributingVos = studentMonthlyScoreDistributingVos;
		this.totalCount = studentMonthlyScoreDistributingVos.size();
		for (int i = 0; i < totalCount; i++) {
			averageEntries.add(new Entry(studentMonthlyScoreDistributingVos.get(i).averageScore, i));
		}
		// The label is empty because the legend is turned off in initLineChart.
		LineDataSet averageSet = new LineDataSet(averageEntries, "");
		averageSet.setLineWidth(2f);
		averageSet.setCircleSize(4f);
		averageSet.setCircleColorHole(getResources().getColor(R.color.gray));
		averageSet.setColor(getResources().getColor(R.color.gray));
		averageSet.setCircleColor(getResources().getColor(R.color.gray));
		averageSet.setHighLightColor(Color.rgb(244, 117, 117));
		averageSet.setDrawValues(false);

		// The student line is built the same way from studentScore and uses the same x indexes, so
		// both points of a month line up.
		ArrayList<Entry> studentEntries = new ArrayList<Entry>();
		for (int i = 0; i < totalCount; i++) {
			studentEntries.add(new Entry(studentMonthlyScoreDistributingVos.get(i).studentScore, i));
		}
		LineDataSet studentSet = new LineDataSet(studentEntries, "");
		// Nine gradient colors ending in transparent, passed as the shader colors of the student
		// line.
		colors = new int[10];
		colors[0] = getResources().getColor(R.color.gradient_1);
		colors[1] = getResources().getColor(R.color.gradient_2);
		colors[2] = getResources().getColor(R.color.gradient_3);
		colors[3] = getResources().getColor(R.color.gradient_4);
		colors[4] = getResources().getColor(R.color.gradient_5);
		colors[5] = getResources().getColor(R.color.gradient_6);
		colors[6] = getResources().getColor(R.color.gradient_7);
		colors[7] = getResources().getColor(R.color.gradient_8);
		colors[8] = getResources().getColor(R.color.gradient_9);
		colors[9] = getResources().getColor(R.color.transparent);
		studentSet.setShaderColors(colors);
		studentSet.setLineWidth(2f);
		studentSet.setCircleSize(4f);
		studentSet.setHighLightColor(Color.rgb(244, 117, 117));
		studentSet.setCircleColorHole(getResources().getColor(R.color.common_green));
		studentSet.setColor(getResources().getColor(R.color.common_green));
		studentSet.setCircleColor(getResources().getColor(R.color.common_green));
		studentSet.setDrawValues(false);
		// The area under the student line is filled in green at alpha 50 of 255, so the fill stays
		// faint.
		studentSet.setFillColor(getResources().getColor(R.color.common_green));
		studentSet.setFillAlpha(50);
		studentSet.setDrawFilled(true);

		// The average set is added first, so it gets dataset index 0 and the student set gets
		// index 1.
		ArrayList<LineDataSet> sets = new ArrayList<LineDataSet>();
		sets.add(averageSet);
		sets.add(studentSet);

		// creating labels
		ArrayList<String> labels = new ArrayList<String>();
		// One x label per month, taken from label in list order.
		for (int i = 0; i < totalCount; i++) {
			labels.add(studentMonthlyScoreDistributingVos.get(i).label);
		}
		LineData lineData = new LineData(labels, sets);
		lineChart.setData(lineData);
		// At most 8 months are visible at once; the rest are reached by scrolling, since scaling
		// is turned off. The range is set after the data, which it is measured against.
		lineChart.setVisibleXRangeMaximum(8f);
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		// Returns without changing the texts when the x index is greater than the month count.
		if (totalCount < e.getXIndex()) {
			return;
		}
		// An entry's x index is its list position, so a point on either line picks the same month;
		// dataSetIndex is not needed.
		StudentMonthlyScoreDistributingVo studentMonthlyScoreDistributingVo = studentMonthlyScoreDistributingVos
				.get(e.getXIndex());
		// Scores become strings by concatenation, so 85 becomes "85". The date shown is
		// createTime, not the axis label.
		changeStuInfo(studentMonthlyScoreDistributingVo.studentScore + "",
				studentMonthlyScoreDistributingVo.averageScore + "",
				studentMonthlyScoreDistributingVo.createTime);
	}

	@Override
	public void onNothingSelected() {

	}

    /**
     * 改变StuInfo
     * @param szStudentScore
     * @param szAverageScore
     * @param szTime
     */
	public void changeStuInfo(String szStudentScore, String szAverageScore,
			String szTime) {
		// Same three text views as initTextViewData, here filled from the tapped month.
		tvGrade.setText(szStudentScore);
		tvAverageGrade.setText(szAverageScore);
		tvDate.setText(szTime);
	}

}
