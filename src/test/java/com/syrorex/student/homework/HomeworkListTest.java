/*
 * Tests the student's homework screen for one class, an expandable pull-to-refresh list with
 * unfinished homework in group 0 and finished homework in group 1. setUp shrinks the server's
 * static page size to 2 so a few assignments span several pages. tearDown sets it back to 10,
 * since the field outlives the test. Each test seeds homework, opens the screen through
 * StudentFixture and drives it with pull().
 */
package com.syrorex.student.homework;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.syrorex.AppRun;
import com.syrorex.R;
import com.syrorex.student.StudentFixture;
import com.syrorex.widget.pulltorefresh.PullToRefreshBase;
import com.syrorex.widget.pulltorefresh.PullToRefreshExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Db;
import backend.StudentEndpoints;
import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeworkListTest {

	private StubServer server;
	private Db.User student;
	private Db.SchoolClass schoolClass;

	@Before
	public void setUp() {
		Db.clear();
		server = AppRun.startServer();
		student = AppRun.signIn(server, 1, "小明");
		schoolClass = StudentFixture.schoolClass(StudentFixture.teacher(), "高一(3)班", "6800000502", student);
		StudentEndpoints.pageSize = 2;
	}

	@After
	public void tearDown() {
		StudentEndpoints.pageSize = 10;
		server.stop();
	}

	/** Drags the list by dy (positive: down) and lets the replies arrive. */
	private static void pull(PullToRefreshExpandableListView list, float dy) {
		// A pull down starts 20 pixels from the top and a pull up 20 from the bottom; with a
		// height of 500 and dy of -400, the finger moves from 480 to 80.
		float y = dy > 0 ? 20 : list.getHeight() - 20;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y + dy, 0));
		// Lets the page reply arrive before the adapter is read.
		AppRun.run(600);
	}

	@Test
	public void listsUnfinishedAndFinishedHomeworkPageByPage() {
		StudentFixture.homework(schoolClass, "第一章练习", StudentFixture.question(1, 5, "A"));
		// One unfinished homework and three submitted ones; with pages of 2, only the two newest
		// finished ones load first.
		for (int i = 1; i <= 3; i++) {
			StudentFixture.submitted(StudentFixture.homework(schoolClass, "周测" + i, StudentFixture.question(1, 5, "B")), student);
		}
		HomeWorkManageActivity screen = StudentFixture.openClass(StudentFixture.home(), 0);
		PullToRefreshExpandableListView list = (PullToRefreshExpandableListView) screen.findViewById(R.id.list);
		ExpandableListAdapter adapter = list.getRefreshableView().getExpandableListAdapter();
		assertEquals(1, adapter.getChildrenCount(0));
		assertEquals("第一章练习", ((StudentHomeworkVo) adapter.getChild(0, 0)).homeworkTitle);
		assertEquals("the first page of finished homework, newest first", 2, adapter.getChildrenCount(1));
		assertEquals("周测3", ((StudentHomeworkVo) adapter.getChild(1, 0)).homeworkTitle);

		// Pulling up loads the second page, which holds only the oldest finished homework.
		pull(list, -400);
		assertEquals(3, adapter.getChildrenCount(1));
		assertEquals("周测1", ((StudentHomeworkVo) adapter.getChild(1, 2)).homeworkTitle);

		// a new homework shows after pulling down
		StudentFixture.homework(schoolClass, "第二章练习", StudentFixture.question(2, 5, "1"));
		// Pulling down reloads from the start, and the newest unfinished homework, made last,
		// comes first.
		pull(list, 400);
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals("第二章练习", ((StudentHomeworkVo) adapter.getChild(0, 0)).homeworkTitle);
	}

	@Test
	public void pagingEndsOnAnEmptyPage() {
		for (int i = 1; i <= 2; i++) {
			StudentFixture.submitted(StudentFixture.homework(schoolClass, "周测" + i, StudentFixture.question(1, 5, "B")), student);
		}
		HomeWorkManageActivity screen = StudentFixture.openClass(StudentFixture.home(), 0);
		PullToRefreshExpandableListView list = (PullToRefreshExpandableListView) screen.findViewById(R.id.list);
		// The first page held a full 2 items, so pulling up is still offered.
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());

		pull(list, -400);
		assertEquals("the page after the last one is empty: no more pulling up",
				PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
		assertEquals(2, list.getRefreshableView().getExpandableListAdapter().getChildrenCount(1));
	}

	@Test
	public void aPullDownWithNoUnfinishedHomeworkLeftDropsItsRow() {
		Db.Assignment a = StudentFixture.homework(schoolClass, "第一章练习", StudentFixture.question(1, 5, "A"));
		HomeWorkManageActivity screen = StudentFixture.openClass(StudentFixture.home(), 0);
		PullToRefreshExpandableListView list = (PullToRefreshExpandableListView) screen.findViewById(R.id.list);
		int rows = list.getRefreshableView().getCount();

		StudentFixture.submitted(a, student); // handed in on another device
		// Once its results exist, the refresh leaves the unfinished group empty and the list shows
		// one row fewer.
		pull(list, 400);
		assertEquals(rows - 1, list.getRefreshableView().getCount());
	}

	@Test
	public void aFinishedRowShowsItsCheckTimeInARowThatHadNoDeadline() {
		// A deadline of 1 ms after the epoch has long passed, and this unfinished row hides its
		// date view.
		Db.homework(StudentFixture.homework(schoolClass, "过期的练习", StudentFixture.question(1, 5, "A")).homeworkId).deadline = 1;
		Db.Assignment checked = StudentFixture.homework(schoolClass, "周测1", StudentFixture.question(1, 5, "B"));
		StudentFixture.submitted(checked, student);
		// Marked checked with a check time, so its finished row shows that time.
		checked.checkStatus = 1;
		checked.checkTime = 1700000000000L;
		HomeWorkManageActivity screen = StudentFixture.openClass(StudentFixture.home(), 0);
		ExpandableListView lv = ((PullToRefreshExpandableListView) screen.findViewById(R.id.list)).getRefreshableView();
		ExpandableListAdapter adapter = lv.getExpandableListAdapter();

		View row = adapter.getChildView(0, 0, true, null, lv);
		assertEquals(View.GONE, row.findViewById(R.id.add_date_tv).getVisibility());
		// Passing the first row back as convertView shows that the adapter sets the date view
		// visible again rather than leaving it GONE.
		row = adapter.getChildView(1, 0, true, row, lv); // the same row view, recycled
		TextView date = (TextView) row.findViewById(R.id.add_date_tv);
		assertEquals(View.VISIBLE, date.getVisibility());
		assertEquals(((StudentHomeworkVo) adapter.getChild(1, 0)).checkTime, date.getText().toString());
	}
}
