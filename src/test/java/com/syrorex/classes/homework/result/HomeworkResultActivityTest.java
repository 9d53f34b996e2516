/*
 * Opens the result screen for a checked homework of a three-student class, with answers seeded
 * into the Db and the homework and class ids passed as intent extras. It then checks the title,
 * the student ranking tab and the score-rate bands. It also confirms that the statistics broadcast
 * neither goes through the application nor has a receiver there.
 */
package com.syrorex.classes.homework.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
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
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.CheckData;
import backend.Db;
import backend.StubServer;

import com.syrorex.AppRun;
import com.syrorex.R;
import com.syrorex.widget.chart.view.PieChartView;

@RunWith(RobolectricTestRunner.class)
public class HomeworkResultActivityTest {

	private StubServer server;

	@Before
	public void setUp() {
		Db.clear();
		server = AppRun.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Reads a TextView under a row by id; the view found must be a TextView.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void resultsRankTheStudentsAndSortTheQuestionsByScoreRate() {
		Db.User teacher = AppRun.signIn(server, 0, "王老师");
		Db.User ann = CheckData.user(1, "Ann"), bob = CheckData.user(1, "Bob"), cat = CheckData.user(1, "Cat");
		Db.Assignment a = CheckData.assign(CheckData.schoolClass(teacher, "一班", ann, bob, cat),
				CheckData.homework(teacher, "期中练习", 1, 4));
		// students runs Cat, Bob, Ann while scores runs Ann, Bob, Cat, so scores[2 - s] pairs
		// them. For s = 0, Cat gets { 0, 5 }, which totals 5. Answers are seeded in reverse order,
		// so the ranking cannot come from insertion order.
		int[][] scores = { { 10, 8 }, { 10, 8 }, { 0, 5 } }; // Ann 18, Bob 18, Cat 5
		Db.User[] students = { cat, bob, ann };
		for (int s = 0; s < 3; s++) {
			CheckData.answer(a, students[s], 1, scores[2 - s][0], true);
			CheckData.answer(a, students[s], 2, scores[2 - s][1], true);
		}
		// Marked checked before the screen opens.
		a.checkStatus = 1;

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeworkResultActivity.class)
				.putExtra("redirect_type", 1).putExtra("name", "期中练习")
				.putExtra("classId", String.valueOf(a.classId)).putExtra("imgHomeworkId", String.valueOf(a.homeworkId));
		HomeworkResultActivity activity = Robolectric.buildActivity(HomeworkResultActivity.class, intent).setup().visible().get();
		AppRun.run(1000);
		assertEquals("期中练习", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());
		// the students' scores reach the three tabs inside the app only: no system-wide broadcast, no
		// receiver that another app could reach
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			assertNotEquals(BaseResultFragment.STATISTICS_DATA_RECEIVED, sent.getAction());
		}
		assertFalse(shadowOf(RuntimeEnvironment.getApplication())
				.hasReceiverForIntent(new Intent(BaseResultFragment.STATISTICS_DATA_RECEIVED)));

		activity.findViewById(R.id.rb_StudentRanking).performClick();
		AppRun.run(200);
		ListView ranking = (ListView) activity.findViewById(R.id.lv_data);
		// Ann and Bob tie at 18. Ann is ranked first and Bob's place shows as "02", with places
		// padded to two digits.
		assertEquals(3, ranking.getChildCount());
		assertEquals("01 Ann 18", text(ranking.getChildAt(0), R.id.tv_ranking) + " " + text(ranking.getChildAt(0), R.id.tv_name)
				+ " " + text(ranking.getChildAt(0), R.id.tv_grade));
		assertEquals("the row's place", "02", text(ranking.getChildAt(1), R.id.tv_ranking));
		assertEquals("03 Cat 5", text(ranking.getChildAt(2), R.id.tv_ranking) + " " + text(ranking.getChildAt(2), R.id.tv_name)
				+ " " + text(ranking.getChildAt(2), R.id.tv_grade));

		// The score rates fit 20 of 30 points for question 1, shown as 66% with the fraction
		// dropped, and 21 of 30 for question 2, shown as 70%, taking ten points per question. Both
		// land in the 50-75% grid, and the 75-100% grid stays empty.
		activity.findViewById(R.id.rb_ErrorRate).performClick();
		AppRun.run(200);
		// the starting panel (below 25%) is uncovered and marked
		assertEquals(View.GONE, activity.findViewById(R.id.frameLayout25).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.divide_image25).getVisibility());
		GridView band75 = (GridView) activity.findViewById(R.id.gridview75);
		assertEquals("both questions score 50-75%", 2, band75.getAdapter().getCount());
		assertEquals(0, ((GridView) activity.findViewById(R.id.gridview100)).getAdapter().getCount());
		List<String> cells = new ArrayList<String>();
		// Collects each cell's question label and pie centre text in grid order, giving "[1:66%,
		// 2:70%]".
		for (int i = 0; i < band75.getChildCount(); i++) {
			View cell = band75.getChildAt(i);
			cells.add(text(cell, R.id.tv_question_title) + ":"
					+ ((PieChartView) cell.findViewById(R.id.chart)).getPieChartData().getCenterText1());
		}
		assertEquals("[1:66%, 2:70%]", cells.toString());
	}
}
