/*
 * Shows one month's homework score distribution for a class as a pie chart. initParam must be
 * given the class id and month before the view is built, because initView calls init, which loads
 * the band labels and then sends a request carrying both values. A non-empty reply is kept in a
 * field, and onGetDataAction then sets up the chart and hands off to setData, which turns each
 * band with a non-zero percent into a slice. An empty reply leaves the chart unset, and a failed
 * request only shows a toast.
 */
package com.syrorex.classes.statistics;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.syrorex.R;
import com.syrorex.base.BaseFragment;
import com.syrorex.classes.TeacherStudentScoreDistributionVo;
import com.syrorex.common.util.UIUtils;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.classes.statistics.TeacherGetClassMonthlyScoreDistributingResponse;
import com.syrorex.network.service.classes.statistics.TeacherGetClassMonthlyScoreDistributingService;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 分数分布表
 *
 */
public class HomeworkPieFragment extends BaseFragment {
	/**
	 * Looked up only once data arrives, so it stays null until then.
	 */
	private PieChart mChart;
	/**
	 * Labels for the score bands, matched to bands by position in the reply list.
	 */
	private String[] scoreTags;
	/**
	 * Filled by the request callback and read by setData; the chart is set up only when this list
	 * is non-empty.
	 */
	private List<TeacherStudentScoreDistributionVo> teacherStudentScoreDistributionVos;

	/**
	 * Sent in the request and drawn as the chart's centre text.
	 */
	private String month;
	private String classId;

	private void init() {
		// Loaded before the request is sent, so the labels exist by the time setData reads them.
		scoreTags = getResources().getStringArray(R.array.piechart_score_tag);

		getData();
	}

	/**
	 * Must run before initView, since getData reads both fields when it builds the request.
	 */
	public void initParam(String classId, String month) {
		this.classId = classId;
		this.month = month;
	}

	private void getData() {
		TeacherGetClassMonthlyScoreDistributingService mService = new TeacherGetClassMonthlyScoreDistributingService(
				getActivity());
		mService.setCallback(new IOpenApiDataServiceCallback<TeacherGetClassMonthlyScoreDistributingResponse>() {
			@Override
			public void onGetData(TeacherGetClassMonthlyScoreDistributingResponse value) {
				// A null reply, missing data or an empty list leaves the chart unset and shows no
				// message.
				if (value != null && value.data != null) {
					teacherStudentScoreDistributionVos = value.data.teacherStudentScoreDistributionVos;
					if (teacherStudentScoreDistributionVos != null && teacherStudentScoreDistributionVos.size() > 0) {
						onGetDataAction();
					}
				}
			}

			@Override
			public void onGetError(int errorNo, String errorMsg, Throwable t) {
				UIUtils.showToast(getActivity(), errorMsg);
			}
		});
		// Java concatenation turns a field that was never set into the text null.
		String strPara = "classId=" + classId + "&month=" + month;
		mService.postAES(strPara, false);
	}

	/**
	 * 
	 * 成功获取当月作业分数分布数据后的动作
	 */
	private void onGetDataAction() {
		// The chart view is found here instead of in initView, so a reply with no bands never
		// touches the chart.
		mChart = (PieChart) rootView.findViewById(R.id.chart);
		// With percent values on, each slice's value is drawn as its share of the kept slices'
		// total, formatted by the PercentFormatter set in setData.
		mChart.setUsePercentValues(true);
		mChart.setDescription("");

		mChart.setDragDecelerationFrictionCoef(0.95f);

		mChart.setDrawHoleEnabled(true);
		mChart.setHoleColorTransparent(true);
		mChart.setInsideCircleColor(getResources().getColor(R.color.piechart_color));
		mChart.setInsideCircleAlpha(255);
		mChart.setHoleRadius(50f);
		mChart.setInsideCircleRadius(70f);
		mChart.setDrawCenterText(true);
		mChart.setDrawSliceText(false);
		mChart.setRotationAngle(0);
		// 旋转
		// enable rotation of the chart by touch
		mChart.setRotationEnabled(true);

		// The month string passed to initParam is drawn inside the hole.
		mChart.setCenterText(month);// 饼状图中间的文字
		mChart.setCenterTextColor(getResources().getColor(R.color.common_gray));
		mChart.setCenterTextSize(20.0f);

		// The count is the full reply size, so setData checks every band, including the zero ones
		// it then drops.
		setData(teacherStudentScoreDistributionVos.size(), 100.0f);

		mChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);

		Legend l = mChart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		l.setXEntrySpace(7f);
		l.setYEntrySpace(0f);
		l.setYOffset(0f);
	}

	/**
	 * The range argument is not read; the slices come only from the percent values in the reply.
	 */
	private void setData(int count, float range) {
		ArrayList<Entry> yVals1 = new ArrayList<Entry>();
		ArrayList<String> xVals = new ArrayList<String>();
		int index = 0;
		for (int i = 0; i < count; i++) {
			float percent = teacherStudentScoreDistributionVos.get(i).percent;
			// index only counts the entries that are kept, so entry x-indices stay contiguous and
			// match positions in xVals. The label uses i, so each slice keeps its own band's
			// label. For example, percents [0, 40, 60] give entries at x 0 and 1, labelled
			// scoreTags[1] and scoreTags[2].
			if (percent > 0) { // 比例为0的不显示
				yVals1.add(new Entry(percent, index++));
				// The modulo wraps the labels when there are more bands than labels; with 5
				// labels, band 5 gets scoreTags[0].
				xVals.add(scoreTags[i % scoreTags.length]);
			}
		}

		PieDataSet dataSet = new PieDataSet(yVals1, "");
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(5f);

		// Five solid greens and five transparent ones, kept in matching order.
		ArrayList<Integer> colors2 = new ArrayList<Integer>();
		ArrayList<Integer> colors = new ArrayList<Integer>();

		colors.add(getResources().getColor(R.color.common_green1));
		colors.add(getResources().getColor(R.color.common_green2));
		colors.add(getResources().getColor(R.color.common_green3));
		colors.add(getResources().getColor(R.color.common_green4));
		colors.add(getResources().getColor(R.color.common_green5));


		colors2.add(getResources().getColor(R.color.transparent_common_green1));
		colors2.add(getResources().getColor(R.color.transparent_common_green2));
		colors2.add(getResources().getColor(R.color.transparent_common_green3));
		colors2.add(getResources().getColor(R.color.transparent_common_green4));
		colors2.add(getResources().getColor(R.color.transparent_common_green5));

		dataSet.setColors(colors);
		dataSet.setColors2(colors2);

		// The labels in xVals line up with the contiguous entry indices built above.
		PieData data = new PieData(xVals, dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		data.setValueTextColor(getResources().getColor(R.color.common_green));
		mChart.setData(data);

		// undo all highlights
		mChart.highlightValues(null);
		// Forces a redraw with the new data.
		mChart.invalidate();
	}

	@Override
	protected int getContentLayout() {
		return R.layout.fragment_statistics_homework_pie;
	}

	@Override
	protected void initView() {
		init();
	}

}
