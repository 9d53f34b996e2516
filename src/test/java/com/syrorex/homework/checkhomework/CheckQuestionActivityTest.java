/*
 * Tests the screen for scoring written answers, reached from the check progress through the
 * QuestionsProgressActivityTest helpers. setUp signs in a teacher and gives a two-student class a
 * homework in which each student answers question 1 correctly with 10 points and questions 2 and 3
 * wrongly with 0. It keeps both students' question-2 results for the assertions. The tests cover
 * scoring in turn, toggling a recommendation, the read-only history view, a student without a
 * portrait, late picture loads served by a slow local HTTP server, a homework removed meanwhile,
 * and a recommendation answered after the screen is closed.
 */
package com.syrorex.homework.checkhomework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.CheckData;
import backend.Db;
import backend.StubServer;

import com.sun.net.httpserver.HttpServer;

import com.syrorex.AppRun;
import com.syrorex.R;
import com.syrorex.classes.homework.checkentry.QuestionsProgressActivity;
import com.syrorex.classes.homework.checkentry.QuestionsProgressActivityTest;

@RunWith(RobolectricTestRunner.class)
public class CheckQuestionActivityTest {

	private StubServer server;
	/**
	 * Created only by tests that call slowPicture; tearDown stops it when present.
	 */
	private HttpServer slowStore;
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
		// Bob's answers are stored first, three results per student, so Bob's question 2 is at
		// index 1 and Ann's at index 4; changing the seeding order breaks these indexes.
		bobQ2 = Db.results.get(1);
		annQ2 = Db.results.get(4);
	}

	@After
	public void tearDown() {
		server.stop();
		if (slowStore != null) {
			slowStore.stop(0);
		}
	}

	/** From the check progress, a tap on the first written question. */
	private CheckQuestionActivity openFromProgress(boolean history) {
		return openFromProgress(history, 0).get();
	}

	/** From the check progress, a tap on the written question at the position. */
	private ActivityController<CheckQuestionActivity> openFromProgress(boolean history, int position) {
		// Opens the progress screen, taps the written question at the position, builds the check
		// screen from the intent it started, and waits 800 ms for its loads.
		QuestionsProgressActivity progress = QuestionsProgressActivityTest.open(a, history);
		QuestionsProgressActivityTest.tapSubjective(progress, position);
		Intent intent = shadowOf(progress).getNextStartedActivity();
		ActivityController<CheckQuestionActivity> controller = Robolectric.buildActivity(CheckQuestionActivity.class, intent).setup().visible();
		AppRun.run(800);
		return controller;
	}

	private static OrignalQuestionActivity openOriginal(CheckQuestionActivity activity) {
		activity.findViewById(R.id.title_btn_right).performClick();
		// The title bar's right button starts the original-question screen, which is built from
		// that started intent.
		return Robolectric.buildActivity(OrignalQuestionActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
	}

	private static void pickStudent(CheckQuestionActivity activity, int position) {
		activity.findViewById(R.id.btn_student_select).performClick();
		Dialog students = ShadowDialog.getLatestDialog();
		ListView list = (ListView) students.findViewById(R.id.lv_data);
		// The dialog's list id is passed as the item id as well as the position.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/**
	 * A blank PNG of the given size; the widths 7 and 9 later tell the pictures apart.
	 */
	private static byte[] png(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * The address of a picture on a slow store: each request counts down asked, and the picture
	 * is sent once open is counted down.
	 */
	private String slowPicture(final CountDownLatch asked, final CountDownLatch open, final byte[] png) throws IOException {
		// Port 0 on loopback takes any free port. The cached pool lets a held request wait without
		// blocking other requests, and after 10 seconds the picture is sent even if open was never
		// counted down.
		slowStore = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		slowStore.setExecutor(Executors.newCachedThreadPool());
		slowStore.createContext("/", ex -> {
			asked.countDown();
			try {
				open.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			ex.sendResponseHeaders(200, png.length);
			ex.getResponseBody().write(png);
			ex.close();
		});
		slowStore.start();
		return "http://127.0.0.1:" + slowStore.getAddress().getPort() + "/picture.png";
	}

	private static int answerPictures(CheckQuestionActivity activity) {
		// the first child is the question itself
		return ((ViewGroup) activity.findViewById(R.id.lt_answer_pictures)).getChildCount() - 1;
	}

	private static String text(CheckQuestionActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void eachAnswerIsScoredInTurnAndTheNextQuestionFollows() {
		CheckQuestionActivity activity = openFromProgress(false);
		// Question 1 was answered correctly, so the first written question shown is question 2,
		// with Ann first by name.
		assertEquals("第2题", text(activity, R.id.title_txt));
		assertEquals("students by name", "Ann", text(activity, R.id.tv_student_name));

		// Scoring 7 stores the score and marks Ann's answer checked, then moves on to Bob, the
		// next unchecked student.
		activity.findViewById(R.id.btn_score_7).performClick();
		AppRun.run(1500);
		assertEquals(7, annQ2.score);
		assertEquals(1, annQ2.checkStatus);
		assertEquals("on to the next unchecked student", "Bob", text(activity, R.id.tv_student_name));

		activity.findViewById(R.id.btn_recommaned).performClick();
		AppRun.run(500);
		assertEquals(1, bobQ2.recommended);
		int told = 0;
		// Counts messages of type 3 that point at Bob's result; two messages match the two
		// students of the class.
		for (Db.Message m : Db.messages) {
			told += m.msgType == 3 && m.relativeId.equals(String.valueOf(bobQ2.id)) ? 1 : 0;
		}
		assertEquals("the whole class hears of the recommended answer", 2, told);
		// A second tap takes the recommendation back, setting it to 0.
		activity.findViewById(R.id.btn_recommaned).performClick();
		AppRun.run(500);
		assertEquals(0, bobQ2.recommended);

		// Bob's score checks the last answer, so a dialog asks whether to move on; OK opens
		// question 3 at Ann.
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
		// In a history class the scoring panel stays hidden even after tapping the score, and the
		// recommend button leaves Ann's answer unchanged.
		CheckQuestionActivity activity = openFromProgress(true);

		assertEquals(View.GONE, activity.findViewById(R.id.lt_getscore).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.lt_scored).getVisibility());
		activity.findViewById(R.id.question_score).performClick();
		activity.findViewById(R.id.btn_recommaned).performClick();
		AppRun.run(500);
		assertEquals(View.GONE, activity.findViewById(R.id.lt_getscore).getVisibility());
		assertEquals(0, annQ2.recommended);

		pickStudent(activity, 1);
		AppRun.run(300);
		assertEquals("picked from the student list", "Bob", text(activity, R.id.tv_student_name));

		OrignalQuestionActivity original = openOriginal(activity);
		AppRun.run(500);
		// The original screen shows one question view and one standard answer.
		assertEquals("the question", 1, ((ViewGroup) original.findViewById(R.id.lt_orginal_question)).getChildCount());
		assertEquals("its standard answer", 1, ((ViewGroup) original.findViewById(R.id.lt_answers)).getChildCount());
	}

	@Test
	public void aStudentWithoutAPortraitShowsHisAnswer() {
		// With no portrait, Ann's name and her one answer picture still appear.
		ann.portrait = null;
		CheckQuestionActivity activity = openFromProgress(false);
		assertEquals("Ann", text(activity, R.id.tv_student_name));
		assertEquals(1, answerPictures(activity));
	}

	@Test
	public void aStudentPickedWhileTheLastOnesAnswerLoadsShowsOnlyHis() throws Exception {
		CountDownLatch asked = new CountDownLatch(1), open = new CountDownLatch(1);
		// Bob gets a second answer, and Ann's answer is served by the slow store. The test waits
		// until her picture is requested, switches to Bob, and only then lets the picture through.
		// Bob's two answers must be all that is shown.
		bobQ2.answers.add("http://127.0.0.1:1/second.png");
		annQ2.answers.set(0, slowPicture(asked, open, png(7, 5)));
		CheckQuestionActivity activity = openFromProgress(true);
		assertTrue(asked.await(5, TimeUnit.SECONDS));

		pickStudent(activity, 1);
		AppRun.run(300);
		assertEquals("Bob", text(activity, R.id.tv_student_name));
		open.countDown();
		AppRun.run(500);
		assertEquals("Bob's two answers alone", 2, answerPictures(activity));
	}

	@Test
	public void anOriginalQuestionLoadedLateIsNotKeptForTheNextQuestion() throws Exception {
		CountDownLatch asked = new CountDownLatch(1), open = new CountDownLatch(1);
		// Question 2's picture comes from the slow store, and question 3's is a 9-pixel-wide PNG
		// on the stub server. Question 2's original screen is opened and its screen destroyed
		// while the load is held. Once the load is released, question 3's original must show the
		// 9-pixel picture, not the 7-pixel one.
		Db.Homework h = Db.homework(a.homeworkId);
		h.questions.get(1).imgUrl = slowPicture(asked, open, png(7, 5));
		server.serveFile("/question3.png", png(9, 9), "image/png");
		h.questions.get(2).imgUrl = server.getUrl() + "/question3.png";

		ActivityController<CheckQuestionActivity> second = openFromProgress(false, 0);
		openOriginal(second.get());
		assertTrue(asked.await(5, TimeUnit.SECONDS));
		// back to the progress and on to the third question while the second's picture still loads
		second.pause().stop().destroy();
		CheckQuestionActivity third = openFromProgress(false, 1).get();
		assertEquals("第3题", text(third, R.id.title_txt));
		open.countDown();
		AppRun.run(500);

		OrignalQuestionActivity original = openOriginal(third);
		AppRun.run(500);
		ImageView question = (ImageView) ((ViewGroup) original.findViewById(R.id.lt_orginal_question)).getChildAt(0);
		assertEquals("the third question's picture", 9, ((BitmapDrawable) question.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aQuestionThatCannotBeLoadedSaysWhy() {
		QuestionsProgressActivity progress = QuestionsProgressActivityTest.open(a, false);
		QuestionsProgressActivityTest.tapSubjective(progress, 0);
		// The assignment is removed after the tap but before the check screen loads, so the load
		// reports 作业不存在.
		Db.assignments.remove(a); // taken back meanwhile, on another device
		Robolectric.buildActivity(CheckQuestionActivity.class, shadowOf(progress).getNextStartedActivity()).setup();
		AppRun.run(800);
		assertEquals("作业不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRecommendationAnsweredAfterLeavingIsKept() {
		ActivityController<CheckQuestionActivity> check = openFromProgress(false, 0);
		// The recommend tap, the back button and the teardown all happen while Db.class's monitor
		// is held.
		synchronized (Db.class) { // the server answers only once the teacher has left
			check.get().findViewById(R.id.btn_recommaned).performClick();
			check.get().findViewById(R.id.title_btn_left).performClick();
			check.pause().stop().destroy();
		}
		// Once the monitor is released, the pending recommendation completes and is stored even
		// though the screen is gone.
		AppRun.run(500);
		assertEquals(1, annQ2.recommended);
	}
}
