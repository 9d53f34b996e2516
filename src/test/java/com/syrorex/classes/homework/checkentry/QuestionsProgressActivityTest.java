/*
 * Covers the screen that shows how far a homework's checking has gone. It uses one homework
 * assigned to a three-student class built with CheckData before each test. Each test records
 * answers, opens the screen with the extras the homework list sends, then reads the submission
 * count and the colours of the question cells. It also taps subjective questions, submits, or
 * takes the screen through a reload. The static helpers find views by id through a depth-first
 * walk of the view tree, so they work across the expandable list's grids.
 */
package com.syrorex.classes.homework.checkentry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import backend.CheckData;
import backend.Db;
import backend.StubServer;

import com.syrorex.AppRun;
import com.syrorex.R;

@RunWith(RobolectricTestRunner.class)
public class QuestionsProgressActivityTest {

	private StubServer server;
	private Db.User ann, bob, cat;
	private Db.SchoolClass c;
	private Db.Assignment a;

	@Before
	public void setUp() {
		Db.clear();
		server = AppRun.startServer();
		Db.User teacher = AppRun.signIn(server, 0, "王老师");
		ann = CheckData.user(1, "Ann");
		bob = CheckData.user(1, "Bob");
		cat = CheckData.user(1, "Cat");
		c = CheckData.schoolClass(teacher, "一班", ann, bob, cat);
		a = CheckData.assign(c, CheckData.homework(teacher, "第一次作业", 1, 4));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The check-progress screen as the homework list opens it. */
	public static QuestionsProgressActivity open(Db.Assignment a, boolean history) {
		// Returns only the activity, for callers that don't drive its lifecycle.
		return progress(a, history).get();
	}

	/** The same, with its controller to take it through its lifecycle. */
	private static ActivityController<QuestionsProgressActivity> progress(Db.Assignment a, boolean history) {
		// Every id travels as a string; redirect_type is fixed at 1 and history comes from the
		// caller.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionsProgressActivity.class)
				.putExtra("redirect_type", 1).putExtra("classId", String.valueOf(a.classId))
				.putExtra("imgHomeworkId", String.valueOf(a.homeworkId)).putExtra("name", "第一次作业")
				.putExtra("isHistory", history);
		ActivityController<QuestionsProgressActivity> controller = Robolectric
				.buildActivity(QuestionsProgressActivity.class, intent).setup().visible();
		// The 800 ms run lets the screen's load finish before anything is read.
		AppRun.run(800);
		return controller;
	}

	/** The question cells' titles, objective grid first. */
	public static List<TextView> cells(View root) {
		List<TextView> cells = new ArrayList<TextView>();
		collect(root, R.id.tv_question_title, cells);
		return cells;
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> void collect(View v, int id, List<T> out) {
		// Pre-order: a matching view is added before its children, and children are visited left
		// to right. The cast is unchecked, so the caller's type must fit the views found.
		if (v.getId() == id) {
			out.add((T) v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	public static void tapSubjective(QuestionsProgressActivity activity, int position) {
		List<GridView> grids = new ArrayList<GridView>();
		collect(activity.findViewById(R.id.expandableListView), R.id.gridview, grids);
		// The second gridview in tree order is taken as the subjective grid. The position doubles
		// as the item id.
		GridView subjective = grids.get(1);
		subjective.performItemClick(subjective.getChildAt(position), position, position);
	}

	@Test
	public void progressShowsEachQuestionAndSubmittingFinishesTheCheck() {
		CheckData.answer(a, ann, 1, 10, true);
		CheckData.answer(a, ann, 2, 8, true);
		CheckData.answer(a, bob, 1, 0, true);
		CheckData.answer(a, bob, 2, 0, false);
		// Ann and Bob have answered and Cat has not, so the screen must read 2/3.
		QuestionsProgressActivity activity = open(a, false);

		assertEquals("2/3", ((TextView) activity.findViewById(R.id.tv_submission)).getText().toString());
		List<TextView> cells = cells(activity.findViewById(R.id.expandableListView));
		assertEquals(2, cells.size());
		int green = activity.getResources().getColor(R.color.common_green);
		assertEquals("1", cells.get(0).getText().toString());
		// The first cell counts as fully scored and turns green; the second still has an unscored
		// written answer.
		assertEquals("both answers of the choice are scored", green, cells.get(0).getCurrentTextColor());
		assertTrue("one written answer waits", green != cells.get(1).getCurrentTextColor());

		// the class's homework list hears of it inside the app only
		final List<String> heard = new ArrayList<String>();
		// Listens on the in-app broadcast manager only; the check further down requires that
		// nothing went out as a global broadcast.
		LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent.getAction());
			}
		}, new IntentFilter(QuestionsProgressActivity.REFRESH_UNCHECKED_HOMEWORK_LIST));
		activity.findViewById(R.id.title_btn_right).performClick();
		AppRun.run(800);
		assertEquals(1, a.checkStatus);
		// Index 3 is the last of the four answers added above, the one recorded with false, which
		// must now be settled too.
		assertEquals("every answer settled", 1, Db.results.get(3).checkStatus);
		int told = 0;
		for (Db.Message m : Db.messages) {
			// Counts the type-4 messages tied to the assignment's code; there must be one per
			// student, three in all.
			if (m.msgType == 4 && m.relativeId.equals(String.valueOf(a.code))) {
				told++;
			}
		}
		assertEquals("each student of the class hears of it", 3, told);
		assertEquals(Arrays.asList(QuestionsProgressActivity.REFRESH_UNCHECKED_HOMEWORK_LIST), heard);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withNoSubmissionTheQuestionsCannotBeOpened() {
		QuestionsProgressActivity activity = open(a, false);

		assertEquals("0/3", ((TextView) activity.findViewById(R.id.tv_submission)).getText().toString());
		// With no submission, tapping a subjective question shows the no-submission toast and
		// starts no screen.
		tapSubjective(activity, 0);
		assertEquals(activity.getString(R.string.no_submmit_homework), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aReloadWithNoDataKeepsTheLoadedHomeworkToCheck() {
		CheckData.answer(a, ann, 2, 8, true);
		ActivityController<QuestionsProgressActivity> controller = progress(a, false);
		// back from another screen, the reload answers with no detail
		server.register("/c/rest/a/s/tea/work/getHomeworkDetailForCheck", call -> null);
		// Stopping and restarting the screen triggers the reload that receives that empty answer.
		controller.pause().stop().restart().start().resume();
		AppRun.run(800);

		tapSubjective(controller.get(), 0);
		Intent check = shadowOf(controller.get()).getNextStartedActivity();
		// The question still opens with the homework loaded the first time.
		assertEquals(a.homeworkId, check.getIntExtra("EXTRE_HOMEWORKID", -1));
	}

	@Test
	public void aHistoryClassHasNoSubmit() {
		CheckData.answer(a, ann, 2, 8, true);
		QuestionsProgressActivity activity = open(a, true);

		// A history class hides the submit button, and the check screen it opens gets the history
		// flag.
		assertEquals(View.GONE, activity.findViewById(R.id.title_btn_right).getVisibility());
		tapSubjective(activity, 0);
		Intent check = shadowOf(activity).getNextStartedActivity();
		assertTrue(check.getBooleanExtra("EXTRE_ISHISTORY", false));
	}
}
