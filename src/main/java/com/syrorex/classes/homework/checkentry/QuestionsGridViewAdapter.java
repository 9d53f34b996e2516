/*
 * Backs a grid of question cells, each showing the question's order number and a small pie chart.
 * A cell charts the correct rate when the question's scoreRate is zero or more. Otherwise it
 * charts checking progress as checkedStuCount out of submitCount. getView calls generateData,
 * which picks one of the two generate methods; each configures the chart and ends in a setData
 * overload that builds the two-slice data. The number turns green once the checked count equals
 * the submission count, and stays gray before that. itemsEnabled, set by the owning adapter,
 * decides whether any cell can be tapped.
 */
package com.syrorex.classes.homework.checkentry;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.syrorex.R;
import com.syrorex.classes.homework.checkentry.beans.QuestionVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目选择GridView的适配器
 * 
 */
public class QuestionsGridViewAdapter extends BaseAdapter {
	
	private List<QuestionVo> questions;
	private Context mContext;
	/**
	 * Stored as a float so that checkedCount / divisor in setData divides in floating point
	 * instead of truncating; e.g. 1 of 3 gives 33.3, not 0.
	 */
	private float submitCount;
	/**
	 * Applies to every cell at once, because isEnabled ignores the position.
	 */
	private boolean itemsEnabled = true;
	
	public QuestionsGridViewAdapter(Context mContext, 
			List<QuestionVo> questions, int submitCount) {
        // Fixed for this adapter's lifetime, since there is no setter; a new adapter is needed to
        // chart a different submission count.
        this.submitCount = submitCount;
		this.mContext = mContext;
		this.questions = questions;
	}

	
	public boolean isItemsEnabled() {
		return itemsEnabled;
	}


	public void setItemsEnabled(boolean itemsEnabled) {
		this.itemsEnabled = itemsEnabled;
	}


	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return itemsEnabled;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gridview_for_check_process, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.tv_question_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// built for every cell, recycled ones too, so each shows its own question
		generateData((PieChart) convertView.findViewById(R.id.chart), questions.get(position).scoreRate,
				questions.get(position).checkedStuCount);
		// Concatenated with an empty string so that setText receives text; a bare int would be
		// taken as a string resource id.
		holder.title.setText(questions.get(position).orderIndex+"");
		// Green only on an exact match; e.g. 40 checked of 40 submitted is green, while 39 of 40
		// is gray.
		if(submitCount==questions.get(position).checkedStuCount){
			holder.title.setTextColor(mContext.getResources().getColor(R.color.common_green));	
		}else{
			holder.title.setTextColor(mContext.getResources().getColor(R.color.common_gray));
		}
		return convertView;
	}

	
	class ViewHolder {
		TextView title;
	}
	
    /**
     * A negative rightPercent switches to the progress chart; e.g. 75 draws a "75%" chart, while
     * -1 draws "checked/submitted".
     */
    private void generateData(PieChart mChart,int rightPercent,int checkedCount) {
    		if(rightPercent>=0){
    			generatePercentPieChart(mChart, rightPercent);
    			
    		}else{
    			generateProcessPieChart(mChart,checkedCount);
    		}
        // Replays a 1.5 second vertical animation each time a cell is bound, recycled cells
        // included, and hides the legend on every chart.
        mChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
        
        mChart.getLegend().setEnabled(false);
        
    }

	/**
	 * Percent chart: white centre text such as "75%" over a green hole, with the slices built by
	 * the three-argument setData.
	 */
	private void generatePercentPieChart(PieChart mChart, int rightPercentage) {
		mChart.setUsePercentValues(true);
        mChart.setDescription("");

        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColorTransparent(true);
        mChart.setHoleColor(mContext.getResources().getColor(R.color.common_green));
        mChart.setInsideCircleColor(mContext.getResources().getColor(R.color.white));
        mChart.setInsideCircleAlpha(255);
        mChart.setHoleRadius(80f);
        mChart.setInsideCircleRadius(95f);

        mChart.setDrawCenterText(true);

        mChart.setDrawSliceText(false);
        mChart.setRotationAngle(0);

        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);

        mChart.setCenterText(rightPercentage+"%");
        mChart.setCenterTextColor(Color.WHITE);
        mChart.setCenterTextSize(14);
        // 2 is the number of x labels, one for each of the two slices.
        setData(mChart, 2, rightPercentage);
	}

	/**
	 * 按照进度饼状图
	 * @param mChart
	 * @param checkedCount
	 */
	private void generateProcessPieChart(PieChart mChart, int checkedCount) {
		mChart.setUsePercentValues(true);
        mChart.setDescription("");

        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColorTransparent(true);
        mChart.setHoleColor(mContext.getResources().getColor(R.color.common_green));
        mChart.setInsideCircleColor(mContext.getResources().getColor(R.color.white));
        mChart.setInsideCircleAlpha(255);
        mChart.setHoleRadius(80f);
        mChart.setInsideCircleRadius(95f);

        mChart.setDrawCenterText(true);

        mChart.setDrawSliceText(false);
        mChart.setRotationAngle(0);

        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);

        // Centre text is the checked count over submissions, e.g. "10/40"; the cast drops the
        // float's ".0".
        mChart.setCenterText(checkedCount+"/"+(int)submitCount);
        mChart.setCenterTextColor(mContext.getResources().getColor(R.color.common_green));
        mChart.setCenterTextSize(14);
        // The int checkedCount widens to float and so selects the two-argument overload, which
        // resets the hole to white with radius 90, overriding the green hole and radius 80 set
        // above.
        setData(mChart, checkedCount);
	}
    
    class Item{
    	String name;
    	int percent;
    }
    
   
    /**
     * Two slices in percent: the checked share of submitCount and the unchecked remainder.
     * Example: 10 checked of 40 submitted gives 25 and 75.
     */
    private void setData(PieChart mChart, float checkedCount) {
    	
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColorTransparent(true);

        mChart.setHoleColor(mContext.getResources().getColor(R.color.white));
        
        mChart.setHoleRadius(90f);
        mChart.setInsideCircleRadius(99f);
        
        // avoid dividing by zero when nobody has submitted
        float divisor =  ( 0.0f == submitCount ) ? 1.0f : submitCount;
        float checkedPercent = ( checkedCount / divisor )*100;
        float uncheckedPercent = 100 - checkedPercent;

        // Entry x indexes 0 and 1 line up with the two labels added below.
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        yVals1.add(new Entry(checkedPercent, 0));
        yVals1.add(new Entry(uncheckedPercent, 1));
        
        ArrayList<String> xVals = new ArrayList<String>();

        // Two identical labels, one per slice; slice text is switched off in both generate
        // methods, so they never appear.
        for (int i = 0; i < 2; i++)
            xVals.add("percent");

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(0f);

        dataSet.setCircleStrokeWidth(2f);
        dataSet.setInsideCircleStrokeWidth(1f);
        
        ArrayList<Integer> colors2 = new ArrayList<Integer>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        
        colors.add(mContext.getResources().getColor(R.color.common_green));
        colors.add(mContext.getResources().getColor(R.color.gray));
        
        colors2.add(mContext.getResources().getColor(R.color.common_green));
        colors2.add(mContext.getResources().getColor(R.color.transparent));
        
		// Colors map to entries in order, so the first fills the checked slice and the second
		// fills the unchecked one.
		dataSet.setColors(colors);
		dataSet.setColors2(colors2);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
		data.setHighlightEnabled(false);
        // Value text is transparent, so slice percentages are computed but never visible.
        data.setValueTextColor(mContext.getResources().getColor(R.color.transparent));
        mChart.setData(data);
        mChart.setDrawCircleRadius(false);
        mChart.setDrawOutsideCircleRadius(false);
        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }
    
    /**
     * Percent slices are rightPercentage and 100 minus it; e.g. 75 gives 75 and 25. count sets how
     * many x labels are made, and the caller passes 2 to match the two entries.
     */
    private void setData(PieChart mChart,int count,float rightPercentage) {

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();

        yVals1.add(new Entry(rightPercentage , 0));
        yVals1.add(new Entry(100-rightPercentage, 1));

        
        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < count ; i++)
            xVals.add("percent");

        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSelectionShift(0f);
        dataSet.setSliceSpace(0f);
        // The later call wins, leaving a selection shift of 5.
        dataSet.setSelectionShift(5f);


        ArrayList<Integer> colors2 = new ArrayList<Integer>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
       
        // The correct share is drawn white and the rest green, against the green hole set by
        // generatePercentPieChart.
        colors.add(mContext.getResources().getColor(R.color.white));
        colors.add(mContext.getResources().getColor(R.color.common_green));
        
        colors2.add(mContext.getResources().getColor(R.color.common_green));
        colors2.add(mContext.getResources().getColor(R.color.common_green));
               
		dataSet.setColors(colors);
		dataSet.setColors2(colors2);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
		data.setHighlightEnabled(false);
        data.setValueTextColor(mContext.getResources().getColor(R.color.transparent));

        mChart.setData(data);
        
      
        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }
}
