/*
 * Robolectric tests of the student statistics screen, run over data from setUp: two classmates
 * answer one homework, and one answer is marked recommended. Each test opens the activity through
 * open(), then reads its views or the activity it starts. The first test follows a question from
 * the statistics grid into the detail pager, where collect and visible find views by ids that
 * occur more than once.
 */
package com.syrorex.student.statistics.entry;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import backend.CheckData;
import backend.Db;
import backend.StubServer;

import com.syrorex.AppRun;
import com.syrorex.R;
import com.syrorex.student.statistics.detail.StudentQuestionsDetailActivity;
import com.syrorex.student.statistics.entry.view.StudentGradePieChart;

@RunWith(RobolectricTestRunner.class)
public class StudentStatisticsActivityTest {

	private StubServer server;
	private Db.Assignment a;
	private Db.Result recommended;

	@Before
	public void setUp() {
		Db.clear();
		server = AppRun.startServer();
		Db.User ann = AppRun.signIn(server, 1, "Ann");
		Db.User teacher = CheckData.user(0, "王老师");
		Db.User bob = CheckData.user(1, "Bob");
		// Both students are in the one class. The answers below total 16 for the signed-in student
		// and 20 for the other, so the class average is (16 + 20) / 2 = 18 and the signed-in
		// student ranks second.
		a = CheckData.assign(CheckData.schoolClass(teacher, "一班", ann, bob), CheckData.homework(teacher, "第一次作业", 1, 4));
		CheckData.answer(a, ann, 1, 10, true);
		CheckData.answer(a, ann, 2, 6, true); // Ann 16
		CheckData.answer(a, bob, 1, 10, true);
		recommended = CheckData.answer(a, bob, 2, 10, true); // Bob 20
		// The second test passes this answer's id as classImgHomeworkCode and expects the detail
		// page to open at index 1, this answer's question.
		recommended.recommended = 1;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private StudentStatisticsActivity open(Intent intent) {
		// setup() runs create, start and resume, and visible() attaches the window so the views
		// are measured and laid out; the chart check needs a real width and height.
		StudentStatisticsActivity activity = Robolectric.buildActivity(StudentStatisticsActivity.class, intent).setup().visible().get();
		AppRun.run(1000);
		return activity;
	}

	private Intent byHomework() {
		return new Intent(RuntimeEnvironment.getApplication(), StudentStatisticsActivity.class).putExtra("redirect_type", 1)
				.putExtra("classId", String.valueOf(a.classId)).putExtra("imgHomeworkId", String.valueOf(a.homeworkId))
				.putExtra("name", "第一次作业");
	}

	@Test
	public void theStudentSeesScoreRankAverageAndEachQuestionWithTheRecommendedAnswer() {
		// Only this test sets checkStatus to 1; aHomeworkStillBeingCheckedIsNotShown keeps the
		// value from setUp and expects the activity to finish.
		a.checkStatus = 1;
		StudentStatisticsActivity activity = open(byHomework());
		StudentGradePieChart chart = (StudentGradePieChart) activity.findViewById(R.id.chart);
		Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
		chart.draw(canvas);
		// A stroke is centred on its path, so the ring's outer edge is oval.right plus half the
		// stroke width; that edge must meet the chart's right edge within half a pixel.
		assertEquals("the score ring fills the chart", chart.getWidth(),
				shadowOf(canvas).getDrawnArc(0).oval.right + chart.getStrokeWidth() / 2, 0.5f);
		assertEquals("第2名", ((TextView) activity.findViewById(R.id.tv_ranking)).getText().toString());
		assertEquals(activity.getString(R.string.class_average_score) + "18",
				((TextView) activity.findViewById(R.id.tv_average_score)).getText().toString());
		List<View> grids = new ArrayList<View>();
		collect(activity.findViewById(R.id.expandableListView), R.id.gridview, grids);
		// collect keeps tree order, so index 1 is the second grid, the subjective questions, which
		// follows the grid holding the one objective question.
		GridView subjective = (GridView) grids.get(1);
		TextView cell = (TextView) subjective.getChildAt(0).findViewById(R.id.btn_question);
		assertEquals("2", cell.getText().toString());
		assertEquals("6 of 10: half right", R.drawable.student_answer_half_right,
				shadowOf(cell.getBackground()).getCreatedFromResId());

		// Position 0 in this grid becomes index 1 in the detail intent, since the objective
		// question comes first.
		subjective.performItemClick(subjective.getChildAt(0), 0, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals("after the one objective question", 1, detail.getBundleExtra("data").getInt("index"));
		StudentQuestionsDetailActivity page = Robolectric.buildActivity(StudentQuestionsDetailActivity.class, detail)
				.setup().visible().get();
		AppRun.run(300);
		assertEquals(1, ((ViewPager) page.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("6", ((TextView) visible(page, R.id.tv_score)).getText().toString());
		visible(page, R.id.btn_answer_recommand).performClick();
		AppRun.run(200);
		ScrollView content = (ScrollView) visible(page, R.id.sv_content);
		assertEquals("推荐答案1：", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());

		List<View> mine = new ArrayList<View>();
		// view_answer holds every page; the first btn_answer_mine in tree order belongs to the
		// objective question on page 0.
		collect(page.findViewById(R.id.view_answer), R.id.btn_answer_mine, mine);
		assertEquals("the objective page beside it", "我的答案:A", ((TextView) mine.get(0)).getText().toString());
	}

	@Test
	public void aRecommendedAnswerOpensOnItsQuestion() {
		StudentStatisticsActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), StudentStatisticsActivity.class)
				.putExtra("redirect_type", 0).putExtra("recommand", true)
				.putExtra("classImgHomeworkCode", String.valueOf(recommended.id)));
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(StudentQuestionsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getBundleExtra("data").getInt("index"));
	}

	@Test
	public void aHomeworkStillBeingCheckedIsNotShown() {
		StudentStatisticsActivity activity = open(byHomework());
		assertTrue(activity.isFinishing());
	}

	/** The view of this id on the pager's current page. */
	private static View visible(StudentQuestionsDetailActivity page, int id) {
		List<View> found = new ArrayList<View>();
		collect(page.findViewById(R.id.pager), id, found);
		for (View v : found) {
			// isShown needs the view and all its ancestors to be VISIBLE; the first match that
			// passes is returned.
			if (v.isShown()) {
				return v;
			}
		}
		throw new AssertionError("no view shown");
	}

	private static void collect(View v, int id, List<View> out) {
		// Pre-order: a view is added before its children, so matches come in the order they sit in
		// the tree.
		if (v.getId() == id) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}
}
