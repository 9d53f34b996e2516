/*
 * Tests PullToRefreshListView with three rows and a listener that logs "down" or "up" into calls.
 * drag feeds a finger gesture through dispatchTouchEvent and lets the main looper settle, so each
 * test reads the state after release. A pull runs a listener only if it goes far enough and the
 * mode allows its direction.
 */
package com.syrorex.widget.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrorex.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {

	private PullToRefreshListView ptr;
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ptr = new PullToRefreshListView(activity, null);
		ptr.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		ptr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> v) {
				calls.add("down");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> v) {
				calls.add("up");
			}
		});
		activity.setContentView(ptr);
		// Runs pending layout so the view has its size before the first drag.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		// All events share downTime t; the finger stays at x 100 while only y moves.
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten even steps: drag(20, 400) moves 38 px a step and lands exactly on toY at i = 10.
			float y = fromY + (toY - fromY) * i / 10;
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
		// Idling runs whatever the release posted, so the assertions see the settled state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullDownPastTheHeaderRefreshesUntilComplete() {
		drag(20, 40);
		assertTrue("a short pull springs back", calls.isEmpty());

		drag(20, 400);
		assertEquals("[down]", calls.toString());
		assertTrue(ptr.isRefreshing());
		assertEquals(ptr.getContext().getString(R.string.pull_to_refresh_refreshing_label),
				((TextView) ptr.findViewById(R.id.pull_to_refresh_text)).getText().toString());

		ptr.onRefreshComplete();
		assertFalse(ptr.isRefreshing());
		// getItemAtPosition counts header views, so position 0 is not one of the adapter's rows.
		assertEquals("adapter rows start after the header row", "a",
				ptr.getRefreshableView().getItemAtPosition(1));
	}

	@Test
	public void pullUpLoadsOnlyWhenTheModeAllowsIt() {
		drag(400, 20);
		assertTrue("the default mode pulls from the start only", calls.isEmpty());

		// BOTH allows a pull from the end as well. calls is still empty before this drag, so the
		// single entry comes from it.
		ptr.setMode(PullToRefreshBase.Mode.BOTH);
		drag(400, 20);
		assertEquals("[up]", calls.toString());
	}
}
