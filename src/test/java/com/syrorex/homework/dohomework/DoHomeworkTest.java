/*
 * Drives the student's homework screen end to end under Robolectric, against a stub server and the
 * in-memory Db. setUp empties Db, starts the server, signs a student in, puts them in a class and
 * waits for the account refresh to cache the picture store's expiry. Most tests create homework
 * through StudentFixture, open it from the class list with openHomework, then build
 * StudentDoHomeworkActivity with start(). They reach each question through its ViewPager fragment
 * and check the outcome in Db, the cache, toasts and dialogs. The last test exercises MImageButton
 * on its own.
 */
package com.syrorex.homework.dohomework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.syrorex.AppRun;
import com.syrorex.R;
import com.syrorex.account.AccountData;
import com.syrorex.base.BaseApplication;
import com.syrorex.common.CacheKeys;
import com.syrorex.common.CacheManager;
import com.syrorex.homework.EditImageActivity;
import com.syrorex.homework.dohomework.view.MImageButton;
import com.syrorex.student.StudentFixture;
import com.syrorex.student.homework.HomeWorkManageActivity;
import com.syrorex.widget.HorizontalListView;
import com.syrorex.widget.dialog.SelectDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import backend.Db;
import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DoHomeworkTest {

	private StubServer server;
	private Db.User student;
	private Db.SchoolClass schoolClass;
	/**
	 * Set by openHomework and kept after the homework screen closes, so the first test can check
	 * that the class list moved the homework into its finished group.
	 */
	private HomeWorkManageActivity list;

	@Before
	public void setUp() {
		Db.clear();
		server = AppRun.startServer();
		student = AppRun.signIn(server, 1, "小明");
		schoolClass = StudentFixture.schoolClass(StudentFixture.teacher(), "高一(3)班", "6800000502", student);
		// the account's start-up settings, among them the picture store's
		new AccountData(BaseApplication.getAppContext()).refresh();
		// Polls at most 50 times at 100 ms each, so setUp waits up to about 5 seconds. The loop
		// stops early once the expiry is cached; if it never arrives, setUp simply carries on
		// without failing.
		for (int t = 0; t < 50 && CacheManager.getString(CacheManager.TYPE_USER_INFO, CacheKeys.OSS_EXPIRATION) == null; t++) {
			AppRun.run(100);
		}
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** From the home screen: the class, then its first unfinished homework. */
	private Intent openHomework() {
		list = StudentFixture.openClass(StudentFixture.home(), 0);
		ExpandableListView lv = ((ExpandableListView) list.findViewById(android.R.id.list));
		lv.performItemClick(null, 1, 0); // the first row under the "unfinished" header
		// Returns the intent the list screen sent instead of starting it, so a test can add extras
		// such as isHistory, or start the same homework a second time.
		return shadowOf(list).getNextStartedActivity();
	}

	/**
	 * setup() takes the activity through create, start and resume; the 600 ms run afterwards lets
	 * the question fetch from the stub server finish before the test reads any pages.
	 */
	private static ActivityController<StudentDoHomeworkActivity> start(Intent intent) {
		ActivityController<StudentDoHomeworkActivity> controller =
				Robolectric.buildActivity(StudentDoHomeworkActivity.class, intent).setup();
		AppRun.run(600);
		return controller;
	}

	/**
	 * Uses the tag a FragmentPagerAdapter gives its fragments, "android:switcher:" + pager id +
	 * ":" + position. The lookup only works for pages the pager has already created, which by
	 * default are the current page and its neighbours. For any other page, findFragmentByTag
	 * returns null and getView throws.
	 */
	private static View page(FragmentActivity activity, int position) {
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	/** The camera, then the crop screen, give the picture; the upload follows. */
	private static void takePicture(Activity activity, View button, String path) {
		button.performClick();
		ShadowActivity shadow = shadowOf(activity);
		// The camera result has to come first, because the crop screen is only started once that
		// result arrives. Each getNextStartedActivityForResult call takes the oldest intent still
		// pending, so the two calls match the camera and then the crop screen.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("EXTRA_PICTURE_FILE_PATH", path));
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("EXTRA_CROPPED_FILE_PATH", path));
		// Gives the picture's upload time to finish before the caller counts the pictures.
		AppRun.run(600);
	}

	private static int pictures(View page) {
		return ((HorizontalListView) page.findViewById(R.id.horizontal_listview)).getAdapter().getCount();
	}

	private static String picture(String name) throws Exception {
		File file = new File(System.getProperty("java.io.tmpdir"), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank 40 x 30 JPEG at quality 90 is enough for the screen to accept and upload a
			// picture; the fixed name means a later call with the same name overwrites the file.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file.getPath();
	}

	@Test
	public void answersLeavesComesBackAndSubmits() throws Exception {
		// Three questions worth 5, 5 and 10 points. The third one's answer is an image path, which
		// makes it the question answered with photographs.
		Db.Assignment assignment = StudentFixture.homework(schoolClass, "第一章练习", StudentFixture.question(1, 5, "A"),
				StudentFixture.question(2, 5, "1"), StudentFixture.question(4, 10, "img/answer.jpg"));
		Intent intent = openHomework();
		ActivityController<StudentDoHomeworkActivity> controller = start(intent);
		StudentDoHomeworkActivity screen = controller.get();
		ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);

		page(screen, 0).findViewById(R.id.btn_choice_a).performClick();
		// Waits for the delayed move to the next page that follows an answer.
		AppRun.run(1200);
		// The judgment question's answer is "1", so tapping "wrong" should score 0, as checked
		// below.
		page(screen, 1).findViewById(R.id.iv_judge_wrong).performClick();
		AppRun.run(1200);
		assertEquals("each answer moves on to the next question", 2, pager.getCurrentItem());

		// two pictures for the written question, then the first one deleted again
		takePicture(screen, page(screen, 2).findViewById(R.id.ib_take_picture), picture("answer1.jpg"));
		takePicture(screen, page(screen, 2).findViewById(R.id.btn_add_picture), picture("answer2.jpg"));
		assertEquals(2, pictures(page(screen, 2)));
		((HorizontalListView) page(screen, 2).findViewById(R.id.horizontal_listview)).performItemClick(null, 0, 0);
		Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
		EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, edit).setup().get();
		editor.findViewById(R.id.btn_delete).performClick();
		editor.onBackPressed();
		shadowOf(screen).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertEquals(1, pictures(page(screen, 2)));

		// leave, and come back to the answers given
		screen.findViewById(R.id.title_btn_left).performClick();
		// Destroying the screen and starting it again with the same intent is how the test returns
		// to the homework; the answers come back from the cache entries keyed by imgHomeworkId
		// that are checked at the end.
		controller.pause().stop().destroy();
		controller = start(intent);
		screen = controller.get();
		assertEquals("A", ((TextView) page(screen, 0).findViewById(R.id.btn_answer)).getText().toString());
		assertEquals(View.VISIBLE, page(screen, 1).findViewById(R.id.iv_answer_wrong).getVisibility());
		// The tab strip's single child holds one view per question. Tapping the third one makes
		// the pager create page 2, which is not a neighbour of page 0 after the restart.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.tabs)).getChildAt(0);
		tabs.getChildAt(2).performClick();
		AppRun.run(300);
		assertEquals(1, pictures(page(screen, 2)));

		page(screen, 2).findViewById(R.id.btn_finish).performClick();
		AppRun.run(1200);
		// Submitting asks for confirmation in a two-button dialog; btn_two_ok accepts it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_two_ok).performClick();
		AppRun.run(800);

		assertEquals(screen.getString(R.string.homework_submit_success), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		controller.pause().stop().destroy();
		// Both saved-state cache keys end in the homework id taken from the intent, so both
		// entries must be cleared after submission.
		String id = intent.getStringExtra("imgHomeworkId");
		assertNull("the answers kept for a return are gone", CacheManager.getString(CacheManager.TYPE_ACCOUNT_DATA,
				StudentDoHomeworkActivity.TAG_SAVED_ANSWERS + id));
		assertNull(CacheManager.getString(CacheManager.TYPE_ACCOUNT_DATA, StudentDoHomeworkActivity.TAG_SAVED_QUESTIONS + id));
		// One result per question, in question order.
		assertEquals(3, Db.results.size());
		assertEquals("the right choice scores", 5, Db.results.get(0).score);
		// A checkStatus of 1 marks an answer the app scored itself; 0 on the written question
		// means it still waits for the teacher.
		assertEquals(1, Db.results.get(0).checkStatus);
		assertEquals("the wrong judgment does not", 0, Db.results.get(1).score);
		assertEquals(1, Db.results.get(1).answers.size());
		assertEquals("the written answer waits for the teacher", 0, Db.results.get(2).checkStatus);
		assertEquals("the picture kept, as uploaded", 1, Db.results.get(2).answers.size());
		// The stored answer is a URL on the stub server; reading at least one byte shows the
		// uploaded file can be fetched from there.
		try (InputStream served = new URL(Db.results.get(2).answers.get(0)).openStream()) {
			assertTrue("served where the check screen reads it", served.read() >= 0);
		}
		// Submission sends the class teacher a message that refers to the assignment by its code.
		assertEquals(schoolClass.teacherId, Db.messages.get(0).userId);
		assertEquals(String.valueOf(assignment.code), Db.messages.get(0).relativeId);
		// the class's list has moved the homework to the finished ones
		ExpandableListView lv = ((ExpandableListView) list.findViewById(android.R.id.list));
		// Group 0 is the unfinished homework and group 1 the finished homework.
		assertEquals(0, lv.getExpandableListAdapter().getChildrenCount(0));
		assertEquals(1, lv.getExpandableListAdapter().getChildrenCount(1));
	}

	@Test
	public void anUnansweredQuestionStopsTheSubmission() {
		StudentFixture.homework(schoolClass, "第一章练习", StudentFixture.question(1, 5, "A"),
				StudentFixture.question(2, 5, "1"));
		StudentDoHomeworkActivity screen = start(openHomework()).get();
		// Only question 1 is answered, so the title bar's submit button must refuse and record
		// nothing.
		page(screen, 0).findViewById(R.id.btn_choice_b).performClick();
		screen.findViewById(R.id.title_btn_right).performClick();
		AppRun.run(300);
		assertEquals(screen.getString(R.string.toast_homework_unfinished), ShadowToast.getTextOfLatestToast());
		assertTrue(Db.results.isEmpty());
	}

	@Test
	public void aPastHomeworkOffersNoSubmission() {
		StudentFixture.homework(schoolClass, "第一章练习", StudentFixture.question(1, 5, "A"));
		// When isHistory is true, the title bar's submit button is hidden.
		StudentDoHomeworkActivity screen = start(openHomework().putExtra("isHistory", true)).get();
		assertEquals(View.GONE, screen.findViewById(R.id.title_btn_right).getVisibility());
	}

	@Test
	public void aScreenRestoredBeforeItsQuestionsCameLoadsThemAgain() {
		StudentFixture.homework(schoolClass, "第一章练习", StudentFixture.question(1, 5, "A"),
				StudentFixture.question(2, 5, "1"));
		Intent intent = openHomework();
		// offline when the screen opens, and the app ended by the system before the questions came
		System.setProperty("syrorex.server", "http://127.0.0.1:1");
		Bundle saved = new Bundle();
		Robolectric.buildActivity(StudentDoHomeworkActivity.class, intent).create().saveInstanceState(saved);
		System.setProperty("syrorex.server", server.getUrl());

		StudentDoHomeworkActivity screen = Robolectric.buildActivity(StudentDoHomeworkActivity.class, intent)
				.setup(saved).get();
		AppRun.run(600);
		assertEquals(2, ((ViewPager) screen.findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void leavingRightAfterTheLastAnswerAsksNothing() {
		StudentFixture.homework(schoolClass, "第一章练习", StudentFixture.question(1, 5, "A"));
		ActivityController<StudentDoHomeworkActivity> controller = start(openHomework());
		page(controller.get(), 0).findViewById(R.id.btn_choice_a).performClick();
		controller.get().findViewById(R.id.title_btn_left).performClick();
		controller.pause().stop().destroy();
		// The 1200 ms run comes after destroy, so any delayed step scheduled by the last answer
		// fires against a closed screen.
		AppRun.run(1200);
		assertFalse("no offer to submit from the closed screen", ShadowDialog.getLatestDialog() instanceof SelectDialog);
	}

	@Test
	public void aPickedChoiceKeepsItsPlaceWhenTheViewIsResized() {
		StudentFixture.homework(schoolClass, "第一章练习", StudentFixture.question(1, 5, "A"),
				StudentFixture.question(2, 5, "1"));
		StudentDoHomeworkActivity screen = start(openHomework()).get();
		View choice = page(screen, 0).findViewById(R.id.choice_view);
		choice.findViewById(R.id.btn_choice_a).performClick();
		// After a choice is picked, its rows animate sideways; row AB ends half of its width off
		// to the left.
		AppRun.run(600); // the rows slide apart
		choice.getLayoutParams().height += 40;
		choice.requestLayout();
		AppRun.run(100);
		View ab = choice.findViewById(R.id.ll_ab);
		// With a width of 200, for example, the expected left edge is -100; the new layout pass
		// must leave this offset in place.
		assertEquals("row AB stays half out to the left", -ab.getWidth() / 2, ab.getLeft());
	}

	@Test
	public void aPictureButtonDraggedAndReleasedIsPressedNoMore() {
		MImageButton button = new MImageButton(Robolectric.buildActivity(Activity.class).setup().get());
		button.layout(0, 0, 100, 100);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The move to (40, 10) stays inside the 100 x 100 bounds, so this checks that a drag
		// followed by a release clears the pressed state even though the finger never left the
		// button.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 40, 10, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 40, 10, 0));
		assertFalse(button.isPressed());
	}
}
