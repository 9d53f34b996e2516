/*
 * Checks that PercentFrameLayout sizes and places a child from percentages of the parent's 200 by
 * 400 box. It also checks that a percent changed on the layout params is read again at the next
 * measure.
 */
package com.syrorex.widget.percent;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.syrorex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PercentFrameLayoutTest {

	private static void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 200, 400);
	}

	@Test
	public void percentsFollowTheParentAndAChangedPercentAppliesOnTheNextLayout() {
		PercentFrameLayout parent = new PercentFrameLayout(RuntimeEnvironment.getApplication());
		View child = new View(RuntimeEnvironment.getApplication());
		// 50% of width 200 gives 100. 10%w takes the parent's width, not its height, so 20. A top
		// margin of 25% of height 400 gives a top of 100.
		PercentFrameLayout.LayoutParams lp = parent.generateLayoutParams(Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.layout_width, "wrap_content")
				.addAttribute(android.R.attr.layout_height, "wrap_content")
				.addAttribute(R.attr.layout_widthPercent, "50%")
				.addAttribute(R.attr.layout_heightPercent, "10%w")
				.addAttribute(R.attr.layout_marginTopPercent, "25%").build());
		parent.addView(child, lp);
		layout(parent);
		assertEquals(100, child.getWidth());
		assertEquals(20, child.getHeight());
		assertEquals(100, child.getTop());

		lp = (PercentFrameLayout.LayoutParams) child.getLayoutParams();
		// Percents are kept as fractions: 0.25 + 0.5 = 0.75, and 0.75 of 400 is 300.
		// setLayoutParams requests the new layout that layout() then runs.
		lp.mPercentLayoutInfo.topMarginPercent.percent += 0.5f;
		child.setLayoutParams(lp);
		layout(parent);
		assertEquals(300, child.getTop());
	}
}
