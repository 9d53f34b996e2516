package com.syrorex.widget.chart.view;

import android.content.Context;
import android.util.AttributeSet;

/** The score-rate pie of a question cell in the error-rate grid: always as tall as it is wide. */
public class ErrorRatePieChartView extends PieChartView {

	public ErrorRatePieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Width wins: the measured height is replaced so the pie always fills a square.
		int size = getMeasuredWidth();
		setMeasuredDimension(size, size);
	}
}
