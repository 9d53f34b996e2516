/*
 * Checks SwipeMenuListView: the creator gives each row a menu of two 90 px buttons, and a left
 * swipe on a row opens it. A tap on a button then reports the row position and button index to the
 * listener and closes the menu. touch sends single events, each with time 0, straight to the list.
 */
package com.syrorex.widget.swipemenulistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.syrorex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeMenuListViewTest {

	private void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void swipingARowLeftOpensItsMenuAndAButtonReportsRowAndIndex() {
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwipeMenuListView list = new SwipeMenuListView(activity, null);
		list.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				for (int title : new int[] { R.string.pull_to_refresh_pull_label, R.string.pull_to_refresh_release_label }) {
					SwipeMenuItem item = new SwipeMenuItem(activity);
					item.setBackground(new ColorDrawable(0xFFFF0000));
					item.setWidth(90);
					item.setTitle(title);
					menu.addMenuItem(item);
				}
			}
		});
		final List<String> clicks = new ArrayList<String>();
		list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				clicks.add(position + ":" + index);
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();

		// Child 1 is row "b" at position 1, since the list sits at its top with no header added.
		View row = list.getChildAt(1);
		float y = row.getTop() + row.getHeight() / 2f;
		int w = list.getWidth();
		touch(list, MotionEvent.ACTION_DOWN, w - 20, y);
		// Ten moves of 20 px drag the finger 200 px to the left, farther than the menu is wide.
		for (int x = w - 40; x >= w - 220; x -= 20) {
			touch(list, MotionEvent.ACTION_MOVE, x, y);
		}
		touch(list, MotionEvent.ACTION_UP, w - 220, y);
		// Two 90 px buttons make a 180 px menu, so the row's content scrolls by exactly 180 even
		// after a 200 px drag.
		assertEquals("the menu stays open", 180, row.getScrollX());

		// The second button is now at the row's right edge.
		touch(list, MotionEvent.ACTION_DOWN, w - 45, y);
		touch(list, MotionEvent.ACTION_UP, w - 45, y);
		shadowOf(Looper.getMainLooper()).idle();
		// w - 45 is the centre of the last button, which spans w - 90 to w, so the entry 1:1 means
		// row position 1, button index 1.
		assertEquals("[1:1]", clicks.toString());
		assertEquals("a click closes the menu", 0, row.getScrollX());
	}
}
