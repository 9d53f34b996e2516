/*
 * Drives the message tab of the teacher's and the student's home screens under Robolectric,
 * against a stub server whose data lives in the static Db tables. Each test seeds Db, opens a home
 * screen through open(), which fills home, ptr and list, and then taps rows, drags the
 * pull-to-refresh list or presses edit-mode buttons. Afterwards it checks the started Intent, the
 * toast, the list and the Db records. Position 0 of the ListView is a header, so the helpers shift
 * a message row by one and counts subtract one.
 */
package com.syrorex.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import backend.Db;
import backend.StubServer;

import com.syrorex.AppRun;
import com.syrorex.R;
import com.syrorex.base.MainPageActivity;
import com.syrorex.classes.homework.checkentry.QuestionsProgressActivity;
import com.syrorex.classes.homework.result.HomeworkResultActivity;
import com.syrorex.homework.dohomework.StudentDoHomeworkActivity;
import com.syrorex.network.service.message.DeleteMessageService;
import com.syrorex.student.MainPageForStudentActivity;
import com.syrorex.student.statistics.entry.StudentStatisticsActivity;
import com.syrorex.widget.pulltorefresh.PullToRefreshBase;
import com.syrorex.widget.pulltorefresh.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

	/**
	 * Deadline offset in milliseconds for assign(): DAY puts a deadline a day ahead, and -DAY puts
	 * it a day in the past.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	private StubServer server;
	/**
	 * Set by open(); every helper below works on this screen and its list, so open() must run
	 * first.
	 */
	private Activity home;
	private PullToRefreshListView ptr;
	private ListView list;

	@Before
	public void setUp() {
		// Empties the shared static tables before the server starts, so no record from another
		// test shows up as a message.
		Db.clear();
		server = AppRun.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void teacherOpensSubmitMessagesAtProgressOrResult() {
		Db.User teacher = AppRun.signIn(server, 0, "王老师");
		Db.User student = user(1);
		Db.Assignment unchecked = assign(teacher, student, DAY, 0);
		Db.Assignment checked = assign(teacher, student, DAY, 1);
		Db.Message toProgress = Db.message(teacher.id, 1, "作业提交完成", "一班的作业已全部提交", code(unchecked));
		Db.Message toResult = Db.message(teacher.id, 1, "作业提交完成", "一班的作业已全部提交", code(checked));
		Db.message(student.id, 2, "新作业", "", code(unchecked));
		open(MainPageActivity.class);

		// Only the signed-in teacher's two messages are listed, not the student's; toResult was
		// made last, so it sits in row 0.
		assertEquals("the caller's messages, newest first", 2, list.getAdapter().getCount() - 1);
		// Type 1 goes to the result screen when the assignment's checkStatus is 1 and to the
		// progress screen when it is 0.
		assertTarget(click(0), HomeworkResultActivity.class, code(checked));
		assertTarget(click(1), QuestionsProgressActivity.class, code(unchecked));
		// Each tap marks its message read; the test reads isRead straight off the records that
		// Db.message returned.
		assertEquals(1, toResult.isRead);
		assertEquals(1, toProgress.isRead);
	}

	@Test
	public void studentOpensEachTypeWhereItsStatusLeads() {
		Db.User teacher = user(0);
		Db.User student = AppRun.signIn(server, 1, "小明");
		Db.Assignment todo = assign(teacher, student, DAY, 0);
		Db.Assignment late = assign(teacher, student, -DAY, 0);
		Db.Assignment waiting = assign(teacher, student, DAY, 0);
		Db.Assignment done = assign(teacher, student, DAY, 1);
		submit(student, waiting);
		int resultId = submit(student, done);
		// listed newest first: the last one made is row 0
		List<Db.Message> made = new ArrayList<Db.Message>();
		made.add(Db.message(student.id, 9, "未知消息", "", ""));
		made.add(Db.message(student.id, 3, "答案被推荐", "", String.valueOf(resultId)));
		made.add(Db.message(student.id, 4, "作业已批改", "", code(todo)));
		made.add(Db.message(student.id, 4, "作业已批改", "", code(done)));
		made.add(Db.message(student.id, 2, "新作业", "", code(done)));
		made.add(Db.message(student.id, 2, "新作业", "", code(late)));
		made.add(Db.message(student.id, 2, "新作业", "", code(waiting)));
		made.add(Db.message(student.id, 2, "新作业", "", code(todo)));
		open(MainPageForStudentActivity.class);

		assertTarget(click(0), StudentDoHomeworkActivity.class, code(todo));
		assertToast(click(1), R.string.toast_homework_checking);
		assertToast(click(2), R.string.toast_homework_deadlined);
		// Rows 3 and 4 are a type 2 and a type 4 message for done, and both open the statistics
		// screen with its code.
		assertTarget(click(3), StudentStatisticsActivity.class, code(done));
		assertTarget(click(4), StudentStatisticsActivity.class, code(done));
		assertToast(click(5), R.string.toast_homework_un_submmit);
		// Row 6 is type 3, which carries a result id instead of an assignment code and adds the
		// recommand extra.
		Intent recommended = click(6);
		assertTarget(recommended, StudentStatisticsActivity.class, String.valueOf(resultId));
		assertTrue(recommended.getBooleanExtra("recommand", false));
		assertNull("an unknown type leads nowhere", click(7));
		// Every tap marks its message read, even one that only toasts or starts nothing.
		for (Db.Message m : made) {
			assertEquals(m.title, 1, m.isRead);
		}
	}

	@Test
	public void pullUpPagesUntilAnEmptyPage() {
		Db.User student = AppRun.signIn(server, 1, "小明");
		// Twelve messages against a first page of ten, so the newest, made last with suffix 11,
		// heads the list.
		for (int i = 0; i < 12; i++) {
			Db.message(student.id, 3, "答案被推荐" + i, "", "1");
		}
		open(MainPageForStudentActivity.class);
		assertEquals(10, list.getAdapter().getCount() - 1);
		assertEquals("答案被推荐11", title(0));

		// Pulling up appends the remaining two; that page was not empty, so pulling up stays
		// enabled.
		pullUp();
		assertEquals(12, list.getAdapter().getCount() - 1);
		assertEquals("答案被推荐0", title(11));
		assertEquals(PullToRefreshBase.Mode.BOTH, ptr.getMode());

		pullUp();
		assertEquals(12, list.getAdapter().getCount() - 1);
		assertEquals("an empty page ends paging", PullToRefreshBase.Mode.PULL_FROM_START, ptr.getMode());
	}

	@Test
	public void editModeMarksReadAndDeletesOnTheServer() {
		// The foreign message belongs to another teacher and is never listed, so select all can't
		// reach it.
		Db.User teacher = AppRun.signIn(server, 0, "王老师");
		Db.User other = user(0);
		Db.Message foreign = Db.message(other.id, 1, "别人的", "", "1");
		Db.Message oldest = Db.message(teacher.id, 1, "旧", "", "1");
		Db.Message newest = Db.message(teacher.id, 1, "新", "", "1");
		open(MainPageActivity.class);

		home.findViewById(R.id.title_btn_right).performClick(); // edit
		home.findViewById(R.id.title_btn_left).performClick(); // select all
		home.findViewById(R.id.btn_set_readed).performClick();
		// Gives the request time to reach the stub server before isRead is checked.
		AppRun.run(800);
		assertEquals(1, oldest.isRead);
		assertEquals(1, newest.isRead);
		assertEquals(0, foreign.isRead);

		home.findViewById(R.id.title_btn_right).performClick(); // edit
		// Lets the edit-mode rows get laid out before row(0) looks up its check box.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((CheckBox) row(0).findViewById(R.id.cb_select)).performClick();
		// Only row 0, the newest message, is selected, so after the delete the oldest is the only
		// row left.
		home.findViewById(R.id.btn_delete).performClick();
		AppRun.run(800);
		assertEquals(1, list.getAdapter().getCount() - 1);
		assertEquals("旧", title(0));
		assertFalse(Db.messages.contains(newest));

		// the server removes only the caller's own messages
		new DeleteMessageService(home).postAES("msgIds=[" + foreign.id + "]", false);
		AppRun.run(800);
		assertTrue(Db.messages.contains(foreign));
	}

	@Test
	public void noMessagesLeftShowsTheEmptyView() {
		Db.User teacher = AppRun.signIn(server, 0, "王老师");
		Db.message(teacher.id, 1, "作业提交完成", "", "1");
		open(MainPageActivity.class);
		assertEquals(1, list.getAdapter().getCount() - 1);

		Db.messages.clear(); // gone on the server, then a pull down refreshes
		drag(20, 400);

		// The refresh got an empty reply, so the list hides itself and the parent of tv_no_message
		// shows the teacher's text.
		TextView text = (TextView) home.findViewById(R.id.tv_no_message);
		assertEquals(home.getString(R.string.no_msg_message_for_teacher), text.getText().toString());
		assertEquals(View.VISIBLE, ((View) text.getParent()).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void aPullDownThatFailsShowsTheClearedListEmpty() {
		Db.User teacher = AppRun.signIn(server, 0, "王老师");
		Db.message(teacher.id, 1, "作业提交完成", "", "1");
		open(MainPageActivity.class);
		assertEquals(1, list.getAdapter().getCount() - 1);

		server.stop(); // the server can't be reached, then a pull down refreshes
		drag(20, 400);

		// The failed refresh still clears the rows, so the empty view shows just as it does for an
		// empty reply.
		assertEquals(View.VISIBLE, ((View) home.findViewById(R.id.tv_no_message).getParent()).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		// edit, select all, delete: no row is left to select
		home.findViewById(R.id.title_btn_right).performClick();
		home.findViewById(R.id.title_btn_left).performClick();
		home.findViewById(R.id.btn_delete).performClick();
		// With nothing selected, delete answers with this toast.
		assertEquals(home.getString(R.string.no_msg_selected), ShadowToast.getTextOfLatestToast());
	}

	private void open(Class<? extends Activity> homeScreen) {
		// setup() runs the activity up to resume, and visible() attaches it to a window so its
		// views are laid out for row() and the drags.
		home = Robolectric.buildActivity(homeScreen).setup().visible().get();
		// Switches to the message tab and waits for its first page before the list is looked up.
		AppRun.openTab(home, "message");
		AppRun.run(1000);
		ptr = (PullToRefreshListView) home.findViewById(R.id.pull_refresh_list);
		list = ptr.getRefreshableView();
	}

	/** Taps a message row (row 0 is below the list's header row); the activity it started, or null. */
	private Intent click(int row) {
		list.performItemClick(null, row + 1, 0);
		AppRun.run(300);
		// getNextStartedActivity removes the Intent it returns, so each click reports only what
		// that click started.
		return shadowOf(home).getNextStartedActivity();
	}

	private View row(int row) {
		// getChildAt counts only the views on screen, so adapter position row+1 is shifted by the
		// first visible position; with the list at its top, row 0 is child 1.
		return list.getChildAt(row + 1 - list.getFirstVisiblePosition());
	}

	private String title(int row) {
		// Adds 1 to skip the header; the item is the value object holding the row's title.
		return ((NotificationMsgVo) list.getItemAtPosition(row + 1)).msgTitle;
	}

	private void pullUp() {
		// Moves to the last position so the list sits at its end, where an upward drag pulls from
		// the end.
		list.setSelection(list.getCount() - 1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		drag(400, 20);
	}

	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten evenly spaced moves; for drag(20, 400) y runs 58, 96 and so on, up to 400.
			float y = fromY + (toY - fromY) * i / 10;
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		// The UP at t+120 ends the gesture, and run(1000) lets the refresh reply arrive and update
		// the list.
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
		AppRun.run(1000);
	}

	private void assertTarget(Intent intent, Class<?> target, String relativeId) {
		assertEquals(target.getName(), intent.getComponent().getClassName());
		assertEquals(relativeId, intent.getStringExtra("classImgHomeworkCode"));
		// The default of -1 makes a missing redirect_type fail, not just a wrong one.
		assertEquals(0, intent.getIntExtra("redirect_type", -1));
	}

	private void assertToast(Intent started, int text) {
		// A null Intent means the tap started nothing, so the toast is its only effect.
		assertNull(started);
		assertEquals(home.getString(text), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Adds a user straight to Db with a fresh id; unlike AppRun.signIn, it signs nobody in.
	 */
	private static Db.User user(int userType) {
		Db.User u = new Db.User();
		u.id = Db.nextId();
		u.userType = userType;
		Db.users.add(u);
		return u;
	}

	/** A homework with this deadline (from now) arranged to a new class of the student. */
	private static Db.Assignment assign(Db.User teacher, Db.User student, long deadlineFromNow, int checkStatus) {
		// A new class per call holds only this student, so each assignment's status stays
		// independent of the others.
		Db.SchoolClass c = new Db.SchoolClass();
		c.id = Db.nextId();
		c.teacherId = teacher.id;
		c.name = "一班";
		c.code = "680000" + c.id;
		c.studentIds.add(student.id);
		Db.classes.add(c);
		Db.Homework h = new Db.Homework();
		h.id = Db.nextId();
		h.teacherId = teacher.id;
		h.title = "作业" + h.id;
		// Relative to now, so a negative offset makes the homework already past due.
		h.deadline = System.currentTimeMillis() + deadlineFromNow;
		Db.homeworks.add(h);
		Db.Assignment a = new Db.Assignment();
		a.code = Db.nextId();
		a.classId = c.id;
		a.homeworkId = h.id;
		// The tests pass 0 or 1; with 1, a teacher's type 1 message leads to the result screen.
		a.checkStatus = checkStatus;
		Db.assignments.add(a);
		return a;
	}

	private static int submit(Db.User student, Db.Assignment a) {
		// One result for the student in the assignment's class and homework, with no question set;
		// a type 3 message carries its id.
		Db.Result r = new Db.Result();
		r.id = Db.nextId();
		r.classId = a.classId;
		r.homeworkId = a.homeworkId;
		r.studentId = student.id;
		Db.results.add(r);
		return r.id;
	}

	private static String code(Db.Assignment a) {
		// The assignment code as text, the form that messages and the classImgHomeworkCode extra
		// use.
		return String.valueOf(a.code);
	}
}
