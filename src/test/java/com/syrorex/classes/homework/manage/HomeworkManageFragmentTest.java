/*
 * Drives the class workspace's homework list against a stub server whose data is seeded into the
 * in-memory Db before the activity starts. One test walks the expandable list's two groups: group
 * 0 holds unchecked homework and group 1 holds checked homework, which loads in pages as the list
 * is pulled up. It then follows the open homework into its check progress, refreshes by pulling
 * down and by a local broadcast, and finally makes both list requests fail. The pullUp and drag
 * helpers synthesise the gestures, and each load gets time to finish through AppRun.run before the
 * assertions read the list.
 */
package com.syrorex.classes.homework.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import backend.ApiError;
import backend.CheckData;
import backend.Db;
import backend.StubServer;

import com.syrorex.AppRun;
import com.syrorex.R;
import com.syrorex.classes.ClassesManageActivity;
import com.syrorex.classes.homework.checkentry.QuestionsProgressActivity;
import com.syrorex.widget.pulltorefresh.PullToRefreshExpandableListView;

@RunWith(RobolectricTestRunner.class)
public class HomeworkManageFragmentTest {

	/**
	 * Started fresh for each test in setUp and stopped in tearDown, so handlers registered late in
	 * a test do not outlive it.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		// Cleared before the server starts, so ids and row counts do not carry over from an
		// earlier test.
		Db.clear();
		server = AppRun.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void theClassHomeworkListsPageAndFollowAFinishedCheck() {
		Db.User teacher = AppRun.signIn(server, 0, "王老师");
		Db.User ann = CheckData.user(1, "Ann");
		// Three students, so the read count of the open homework is taken out of 3; only Ann
		// answers, which gives "1/3".
		Db.SchoolClass c = CheckData.schoolClass(teacher, "一班", ann, CheckData.user(1, "Bob"), CheckData.user(1, "Cat"));
		// Twelve homework, each marked checked, fill group 1: a first page of 10, then 2 more on
		// the next pull up.
		for (int i = 1; i <= 12; i++) {
			CheckData.assign(c, CheckData.homework(teacher, "练习" + i, 1)).checkStatus = 1;
		}
		// The one unchecked homework; it is the single row of group 0 until its checkStatus is set
		// below.
		Db.Assignment open = CheckData.assign(c, CheckData.homework(teacher, "第一次作业", 1, 4));
		CheckData.answer(open, ann, 1, 10, true);
		CheckData.answer(open, ann, 2, 0, false);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassesManageActivity.class)
				.putExtra("classId", String.valueOf(c.id)).putExtra("className", c.name).putExtra("isHistory", false);
		ClassesManageActivity activity = Robolectric.buildActivity(ClassesManageActivity.class, intent).setup().visible().get();
		// Gives the first loads of both groups time to finish before the list is read.
		AppRun.run(1000);
		PullToRefreshExpandableListView ptr = (PullToRefreshExpandableListView) activity.findViewById(R.id.list);
		ExpandableListView list = ptr.getRefreshableView();

		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("a page of checked homework", 10, list.getExpandableListAdapter().getChildrenCount(1));
		// Child 0 is the header of group 0, so child 1 is that group's first and only row.
		View row = list.getChildAt(1);
		assertEquals("第一次作业", ((TextView) row.findViewById(R.id.class_name_tv)).getText().toString());
		assertEquals("1/3", ((TextView) row.findViewById(R.id.read_num_tv)).getText().toString());

		// 10 + 2 = 12 after the first pull up; the second pull up finds no older page and the
		// count stays at 12.
		pullUp(ptr);
		assertEquals("pulled up: the next page", 12, list.getExpandableListAdapter().getChildrenCount(1));
		pullUp(ptr);
		assertEquals("nothing older", 12, list.getExpandableListAdapter().getChildrenCount(1));

		// Tapping flat position 1, the open homework, starts the check progress with its homework
		// id and redirect_type 1.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent progress = shadowOf(activity).getNextStartedActivity();
		assertEquals(QuestionsProgressActivity.class.getName(), progress.getComponent().getClassName());
		assertEquals(String.valueOf(open.homeworkId), progress.getStringExtra("imgHomeworkId"));
		assertEquals(1, progress.getIntExtra("redirect_type", -1));

		// The server now reports the homework as checked. The drag from y 100 to 500 is a pull
		// down, and selecting row 0 first keeps the list at its top.
		open.checkStatus = 1;
		// a pull down shows the unchecked group emptied
		list.setSelection(0);
		AppRun.run(200);
		drag(ptr, 100, 500);
		AppRun.run(1000);
		// 14 = two group headers + twelve checked rows, with no row left under group 0.
		assertEquals("the two groups and the checked rows", 2 + 12, list.getCount());

		// the refresh is heard inside the app only
		assertFalse(shadowOf(RuntimeEnvironment.getApplication())
				.hasReceiverForIntent(new Intent(QuestionsProgressActivity.REFRESH_UNCHECKED_HOMEWORK_LIST)));
		LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(QuestionsProgressActivity.REFRESH_UNCHECKED_HOMEWORK_LIST));
		AppRun.run(1000);
		assertEquals("the checked homework left the unchecked group", 0,
				list.getExpandableListAdapter().getChildrenCount(0));
		// After the reload the newly checked homework heads group 1.
		assertEquals("第一次作业", ((TeacherHomeworkVo) list.getExpandableListAdapter().getChild(1, 0)).homeworkTitle);
		// loaded anew from the first page, the checked list pages on again
		pullUp(ptr);
		// Reloaded from the first page, a pull up now brings 13: the twelve practice homework plus
		// the one just checked.
		assertEquals(13, list.getExpandableListAdapter().getChildrenCount(1));

		// a refresh that the server cannot answer leaves no stale checked rows on screen
		server.register("/c/rest/a/s/tea/work/findNotChecked", call -> {
			throw new ApiError(500, "服务器忙");
		});
		server.register("/c/rest/a/s/tea/work/findChecked", call -> {
			throw new ApiError(500, "服务器忙");
		});
		LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(QuestionsProgressActivity.REFRESH_UNCHECKED_HOMEWORK_LIST));
		AppRun.run(1000);
		assertEquals("the two groups alone", 2, list.getCount());
	}

	/**
	 * Selects the last row so the list rests at its bottom, then drags upward from y 400 to 20 and
	 * waits for the next page.
	 */
	private static void pullUp(PullToRefreshExpandableListView ptr) {
		ptr.getRefreshableView().setSelection(ptr.getRefreshableView().getCount() - 1);
		AppRun.run(200);
		drag(ptr, 400, 20);
		AppRun.run(1000);
	}

	/**
	 * Sends DOWN, ten evenly spaced MOVEs and UP, all at x 100. From 100 to 500 the moves fall at
	 * y 140, 180, and so on up to 500, each 10 ms apart, and UP comes at t + 120 ms.
	 */
	private static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
	}
}
