// Stand-in for MPAndroidChart's OnChartGestureListener (the chart library no registry here serves):
// the gestures the app listens to. This stand-in reports drags (onChartTranslate) and single taps;
// it has no zoom, fling or long-press gestures, so the other callbacks are never made.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

public interface OnChartGestureListener {

	void onChartLongPressed(MotionEvent me);

	void onChartDoubleTapped(MotionEvent me);

	void onChartSingleTapped(MotionEvent me);

	void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

	void onChartScale(MotionEvent me, float scaleX, float scaleY);

	void onChartTranslate(MotionEvent me, float dX, float dY);
}
