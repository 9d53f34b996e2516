/*
 * Checks that SideBar maps a touch's y to a letter and reports a letter only when it changes. It
 * also checks that the letter shows in the overlay TextView while the bar is touched and is hidden
 * on release.
 */
package com.syrorex.widget.sortlistview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SideBarTest {

	@Test
	public void reportsTheLetterUnderTheFingerOncePerChange() {
		SideBar bar = new SideBar(RuntimeEnvironment.getApplication(), null);
		TextView overlay = new TextView(RuntimeEnvironment.getApplication());
		final List<String> letters = new ArrayList<String>();
		bar.setTextView(overlay);
		bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				letters.add(s);
			}
		});
		bar.init(new String[] { "A", "B", "C", "#" });
		bar.layout(0, 0, 20, 400); // 100 px per letter

		// At 100 px a letter, y 150 and y 199 both fall in B's band, so B is reported once. y 399
		// falls in the band of "#". y 450 lies below the bar, reports nothing and leaves the
		// overlay on "#".
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 150, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 199, 0));
		assertEquals(View.VISIBLE, overlay.getVisibility());
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, 399, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 10, 450, 0));
		assertEquals("#", overlay.getText().toString());
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 10, 450, 0));

		assertEquals("[B, #]", letters.toString());
		// Lifting the finger hides the overlay with INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, overlay.getVisibility());
	}
}
