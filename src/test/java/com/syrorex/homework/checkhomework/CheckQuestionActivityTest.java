package com.syrorex.homework.checkhomework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import backend.CheckData;
import backend.Db;
import backend.StubServer;

import com.syrorex.AppRun;
import com.syrorex.R;
import com.syrorex.classes.homework.checkentry.QuestionsProgressActivity;
import com.syrorex.classes.homework.checkentry.QuestionsProgressActivityTest;

@RunWith(RobolectricTestRunner.class)
public class CheckQuestionActivityTest {

	private StubServer server;
	private Db.User ann, bob;
	private Db.Assignment a;
	private Db.Result annQ2, bobQ2;

	@Before
	public void setUp() {
		Db.clear();
		server = AppRun.startServer();
		Db.User teacher = AppRun.signIn(server, 0, "王老师");
		ann = CheckData.user(1, "Ann");
		bob = CheckData.user(1, "Bob");
		a = CheckData.assign(CheckData.schoolClass(teacher, "一班", ann, bob), CheckData.homework(teacher, "作业", 1, 4, 3));
		for (Db.User s : new Db.User[] { bob, ann }) {
			CheckData.answer(a, s, 1, 10, true);
			CheckData.answer(a, s, 2, 0, false);
			CheckData.answer(a, s, 3, 0, false);
		}
		bobQ2 = Db.results.get(1);
		annQ2 = Db.results.get(4);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** From the check progress, a tap on the first written question. */
	private CheckQuestionActivity openFromProgress(boolean history) {
		QuestionsProgressActivity progress = QuestionsProgressActivityTest.open(a, history);
		QuestionsProgressActivityTest.tapSubjective(progress, 0);
		Intent intent = shadowOf(progress).getNextStartedActivity();
		CheckQuestionActivity activity = Robolectric.buildActivity(CheckQuestionActivity.class, intent).setup().visible().get();
		AppRun.run(800);
		return activity;
	}

	private static String text(CheckQuestionActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void eachAnswerIsScoredInTurnAndTheNextQuestionFollows() {
		CheckQuestionActivity activity = openFromProgress(false);
		assertEquals("第2题", text(activity, R.id.title_txt));
		assertEquals("students by name", "Ann", text(activity, R.id.tv_student_name));

		activity.findViewById(R.id.btn_score_7).performClick();
		AppRun.run(1500);
		assertEquals(7, annQ2.score);
		assertEquals(1, annQ2.checkStatus);
		assertEquals("on to the next unchecked student", "Bob", text(activity, R.id.tv_student_name));

		activity.findViewById(R.id.btn_recommaned).performClick();
		AppRun.run(500);
		assertEquals(1, bobQ2.recommended);
		int told = 0;
		for (Db.Message m : Db.messages) {
			told += m.msgType == 3 && m.relativeId.equals(String.valueOf(bobQ2.id)) ? 1 : 0;
		}
		assertEquals("the whole class hears of the recommended answer", 2, told);
		activity.findViewById(R.id.btn_recommaned).performClick();
		AppRun.run(500);
		assertEquals(0, bobQ2.recommended);

		activity.findViewById(R.id.btn_score_10).performClick();
		AppRun.run(1500);
		assertEquals(10, bobQ2.score);
		Dialog next = ShadowDialog.getLatestDialog();
		assertTrue("all checked: go on to the next question?", next.isShowing());
		next.findViewById(R.id.btn_two_ok).performClick();
		AppRun.run(1000);
		assertEquals("第3题", text(activity, R.id.title_txt));
		assertEquals("Ann", text(activity, R.id.tv_student_name));
	}

	@Test
	public void aHistoryClassShowsScoresAndTakesNoChange() {
		CheckQuestionActivity activity = openFromProgress(true);

		assertEquals(View.GONE, activity.findViewById(R.id.lt_getscore).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lt_scored).getVisibility());
		activity.findViewById(R.id.question_score).performClick();
		activity.findViewById(R.id.btn_recommaned).performClick();
		AppRun.run(500);
		assertEquals(View.GONE, activity.findViewById(R.id.lt_getscore).getVisibility());
		assertEquals(0, annQ2.recommended);

		activity.findViewById(R.id.btn_student_select).performClick();
		Dialog students = ShadowDialog.getLatestDialog();
		ListView list = (ListView) students.findViewById(R.id.lv_data);
		list.performItemClick(list.getChildAt(1), 1, 1);
		AppRun.run(300);
		assertEquals("picked from the student list", "Bob", text(activity, R.id.tv_student_name));

		activity.findViewById(R.id.title_btn_right).performClick();
		OrignalQuestionActivity original = Robolectric.buildActivity(OrignalQuestionActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		AppRun.run(500);
		assertEquals("the question", 1, ((ViewGroup) original.findViewById(R.id.lt_orginal_question)).getChildCount());
		assertEquals("its standard answer", 1, ((ViewGroup) original.findViewById(R.id.lt_answers)).getChildCount());
	}
}
