/*
 * Draws the homework's score distribution as a pie chart once the statistics detail arrives.
 * Nothing is built in initView. dataReceivedAction reads the distribution list and the band
 * labels, configures the chart found in rootView and calls setData. setData turns each non-zero
 * band into a slice labelled by its band, with values formatted as percentages.
 */
package com.syrorex.classes.homework.result;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.syrorex.R;
import com.syrorex.classes.beans.StudentScoreDistribution;
import com.syrorex.classes.beans.TeacherCheckedHomeworkDetailVo;
import com.syrorex.log.AndroidLogger;
import com.syrorex.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ScoreDistributionFragment extends BaseResultFragment
{
    private Logger logger = AndroidLogger.getLogger(getClass().getSimpleName());
    private PieChart mChart;
    private List<StudentScoreDistribution> studentScoreDistributions;
    private String[] scoreTags;

    /**
     * Chart setup waits for data because it needs the distribution list; rootView must already be
     * inflated when dataReceivedAction runs.
     */
    @Override
    protected void initView()
    {

    }

    @Override
    protected void dataReceivedAction(TeacherCheckedHomeworkDetailVo teacherCheckedHomeworkDetailVo)
    {
        studentScoreDistributions = teacherCheckedHomeworkDetailVo.studentScoreDistributions;
        scoreTags = getResources().getStringArray(R.array.piechart_score_tag);
        mChart = (PieChart)rootView.findViewById(R.id.chart_score);
        // With percent values on, each slice is shown as its share of the slice sum, so percents
        // that don't add to 100 are rescaled: 15 and 35 display as 30% and 70%.
        mChart.setUsePercentValues(true);
        mChart.setDescription("");

        mChart.setDragDecelerationFrictionCoef(0.95f);

        mChart.setDrawHoleEnabled(false);
        mChart.setHoleColorTransparent(true);
        mChart.setTransparentCircleColor(getResources().getColor(R.color.piechart_color));
        mChart.setTransparentCircleAlpha(0xFF);
        mChart.setTransparentCircleRadius(70f);
        mChart.setDrawCenterText(true);
        // Labels are not drawn on the slices; the band names appear only in the legend below the
        // chart.
        mChart.setDrawSliceText(false);
        mChart.setRotationAngle(0);
        mChart.setRotationEnabled(true);
        setData(studentScoreDistributions.size(), 100);
        mChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setTextColor(getResources().getColor(R.color.gray));
        l.setXEntrySpace(0f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
    }

    @Override
    protected int getContentLayout()
    {
        return R.layout.fragment_score_distribution;
    }

    private void setData(int count, float total)
    {
        // An empty distribution list leaves both lists empty, giving a chart with no slices.
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        // only non-zero shares get a slice; j is the slice index
        for (int i = 0, j = 0; i < count; i++)
        {
            float percent = studentScoreDistributions.get(i).percent;
            if (percent > 0)
            {
                yVals1.add(new Entry(percent, j));
                // The label uses i, so it stays with its band when empty bands are skipped.
                // Percents [0, 30, 70] give entries (30, 0) and (70, 1) labelled scoreTags[1] and
                // scoreTags[2]. The modulo repeats labels if there are more bands than labels.
                xVals.add(scoreTags[i % scoreTags.length]);
                j++;
            }
        }

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        dataSet.setDrawValues(true);

        // Colours go by slice index j, not band index, and repeat after five. With percents [0,
        // 30, 70], band 1 gets the first green and band 2 the second.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(getResources().getColor(R.color.common_green1));
        colors.add(getResources().getColor(R.color.common_green2));
        colors.add(getResources().getColor(R.color.common_green3));
        colors.add(getResources().getColor(R.color.common_green4));
        colors.add(getResources().getColor(R.color.common_green5));

        dataSet.setColors2(colors);
        dataSet.setColors(colors);
        PieData data = new PieData(xVals, dataSet);
        // Slice values are drawn in white at 11 sp, with the percent sign added by
        // PercentFormatter.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(getResources().getColor(R.color.white));
        mChart.setData(data);
        // Clears any slice highlighted from earlier data before the redraw.
        mChart.highlightValues(null);
        mChart.invalidate();
    }

}
