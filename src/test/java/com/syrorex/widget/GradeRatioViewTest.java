/*
 * Lays out a GradeRatioView at 480 by 200 and draws it onto a Canvas that records calls instead of
 * painting, to check the legend's four labels and their colours.
 */
package com.syrorex.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GradeRatioViewTest {

	@Test
	public void theLegendShowsFourBandsEachInItsOwnColour() {
		GradeRatioView view = new GradeRatioView(RuntimeEnvironment.getApplication());
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 200);
		final Set<Integer> squares = new HashSet<Integer>();
		final List<String> labels = new ArrayList<String>();
		// Only the drawRect(Rect, Paint) and drawText(String, float, float, Paint) overloads are
		// caught. The HashSet keeps distinct colours, so four entries means no two legend squares
		// share a colour.
		view.draw(new Canvas(Bitmap.createBitmap(480, 200, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawRect(Rect r, Paint paint) {
				squares.add(paint.getColor());
			}

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				labels.add(text);
			}
		});

		assertEquals("[60分以下, 60-80分, 80-90分, 90分以上]", labels.toString());
		assertEquals(4, squares.size());
	}
}
