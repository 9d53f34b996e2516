/*
 * Draws a pie or ring from PieChartData and lets a drag turn it. setPieChartData stores the data
 * and redraws. onDraw centres the pie in the padded area, gets each slice's sweep from
 * sliceAngles, and trims every slice by a gap worth the data's spacing. It then draws labels at
 * slice middles, the white hole and the centre text. Touch handling turns the pointer's position
 * into an angle around the view's centre and adds each change to the shared rotation. One Paint is
 * reused throughout, so colour, style and text size are set again before each use.
 */
package com.syrorex.widget.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;
import java.util.List;

import com.syrorex.widget.chart.model.PieChartData;
import com.syrorex.widget.chart.model.SliceValue;
import com.syrorex.widget.chart.util.ChartUtils;

/**
 * Pie chart: each slice's angle is its value's share of the sum of the values, drawn clockwise
 * from the rotation angle (0 = three o'clock, 270 = twelve). With a centre circle the pie becomes
 * a ring with centre text 1 in the hole. When rotation is enabled a drag turns the pie.
 */
public class PieChartView extends View {

	/**
	 * Hole radius as a share of the outer radius; labels in a ring sit halfway between it and the
	 * rim.
	 */
	private static final float HOLE_RATIO = 0.65f;

	private PieChartData data;
	/**
	 * Start angle of the first slice, kept in 0..359 by setChartRotation.
	 */
	private int rotation;
	private boolean rotationEnabled = true;
	/**
	 * Pointer angle (atan2 range, -180..180) at the previous touch event; ACTION_MOVE turns the
	 * pie by the difference.
	 */
	private float lastTouchAngle;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public PieChartView(Context context) {
		super(context);
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPieChartData(PieChartData data) {
		this.data = data;
		invalidate();
	}

	public PieChartData getPieChartData() {
		return data;
	}

	/** animate is accepted for the API; the pie turns at once. */
	public void setChartRotation(int degrees, boolean animate) {
		// The double modulo maps negatives into range: -30 % 360 is -30, plus 360 is 330, and %
		// 360 leaves 330.
		rotation = ((degrees % 360) + 360) % 360;
		invalidate();
	}

	public int getChartRotation() {
		return rotation;
	}

	public void setChartRotationEnabled(boolean enabled) {
		rotationEnabled = enabled;
	}

	/** Sweep angles of the slices, in drawing order: each value's share of 360 (negatives count as 0). */
	float[] sliceAngles() {
		List<SliceValue> values = data == null ? Collections.<SliceValue>emptyList() : data.getValues();
		float[] angles = new float[values.size()];
		float sum = 0;
		for (SliceValue v : values) {
			sum += Math.max(0, v.getValue());
		}
		// With a sum of 0 (no positive values) every angle stays 0, so nothing is drawn and there
		// is no division by zero; values 1 and 3 give 90 and 270.
		for (int i = 0; i < angles.length && sum > 0; i++) {
			angles[i] = 360f * Math.max(0, values.get(i).getValue()) / sum;
		}
		return angles;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (data == null) {
			return;
		}
		// Equals paddingLeft plus half the content width, the centre of the padded area.
		float cx = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = (getHeight() + getPaddingTop() - getPaddingBottom()) / 2f;
		float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		if (radius <= 0) {
			return;
		}
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		float density = getResources().getDisplayMetrics().density;
		// The spacing in dp times density is an arc length in pixels at the rim, and dividing by
		// the radius gives radians: spacing 2, density 2 and radius 200 give 0.02 rad, about 1.15
		// degrees.
		float gapDegrees = (float) Math.toDegrees(data.getSlicesSpacing() * density / radius);
		float[] angles = sliceAngles();
		float start = rotation;
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < angles.length; i++) {
			if (angles[i] > 0) {
				paint.setColor(data.getValues().get(i).getColor());
				// A single slice filling 360 keeps no gap. Otherwise the trimmed part is split
				// before and after, so angle 90 with a 2-degree gap draws 88 degrees starting 1
				// degree late.
				float sweep = angles[i] >= 360 ? 360 : Math.max(0, angles[i] - gapDegrees);
				canvas.drawArc(oval, start + (angles[i] - sweep) / 2, sweep, true, paint);
				// Labels are drawn only when they are on and not limited to a selected slice.
				if (data.hasLabels() && !data.hasLabelsOnlyForSelected()) {
					drawLabel(canvas, cx, cy, radius, start + angles[i] / 2,
							data.getValues().get(i).getValue());
				}
			}
			// Advances by the full share even for zero slices, so later slices keep their places.
			start += angles[i];
		}
		float scaled = getResources().getDisplayMetrics().scaledDensity;
		// The white disc is painted over the slices' inner part, turning the pie into a ring.
		if (data.hasCenterCircle()) {
			paint.setColor(Color.WHITE);
			canvas.drawCircle(cx, cy, radius * HOLE_RATIO, paint);
		}
		if (data.getCenterText1() != null) {
			paint.setColor(data.getCenterText1Color());
			paint.setTextSize(ChartUtils.sp2px(scaled, data.getCenterText1FontSize()));
			paint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Ascent is negative and descent positive, so subtracting their mean centres the
			// glyphs vertically on cy.
			canvas.drawText(data.getCenterText1(), cx, cy - (fm.ascent + fm.descent) / 2, paint);
		}
	}

	private void drawLabel(Canvas canvas, float cx, float cy, float radius, float angle, float value) {
		double rad = Math.toRadians(angle);
		// Outside labels go at 1.1 radius. Ring labels go at the ring's middle, (1 + 0.65) / 2 =
		// 0.825 radius, and labels on a full pie at 0.6 radius.
		float r = data.hasLabelsOutside() ? radius * 1.1f
				: data.hasCenterCircle() ? radius * (1 + HOLE_RATIO) / 2 : radius * 0.6f;
		paint.setColor(data.hasLabelsOutside() ? Color.BLACK : Color.WHITE);
		paint.setTextSize(ChartUtils.sp2px(getResources().getDisplayMetrics().scaledDensity, 12));
		paint.setTextAlign(Paint.Align.CENTER);
		// Whole numbers print without a fraction: 5.0 gives "5", while 2.5 stays "2.5".
		String text = value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
		canvas.drawText(text, cx + (float) (r * Math.cos(rad)), cy + (float) (r * Math.sin(rad)), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!rotationEnabled) {
			return super.onTouchEvent(event);
		}
		// Screen y grows downward, so this angle runs clockwise like drawArc's; it is measured
		// from the view's centre, not the padded centre.
		float angle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f,
				event.getX() - getWidth() / 2f));
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Stops parents such as scroll containers from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Crossing the left side still works: going from 179 to -179 gives a change of -358,
			// which setChartRotation's modulo turns into +2.
			setChartRotation(Math.round(rotation + angle - lastTouchAngle), false);
			break;
		default:
			// Up, cancel and other actions hand touch interception back to the parent.
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		// Also set on ACTION_DOWN, so the first move measures from the press point.
		lastTouchAngle = angle;
		// Claiming every event keeps the later events of the gesture coming to this view.
		return true;
	}
}
