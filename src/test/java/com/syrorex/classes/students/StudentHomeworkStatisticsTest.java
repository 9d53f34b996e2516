package com.syrorex.classes.students;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import backend.ApiError;
import backend.Db;

import com.syrorex.AppRun;
import com.syrorex.R;
import com.syrorex.classes.ClassesTestBase;

/** One student's per-homework bars and monthly lines, and the previous / next student. */
public class StudentHomeworkStatisticsTest extends ClassesTestBase {

	private StudentHomeworkStatisticsActivity a;

	/** As the roster opens it: the first student's statistics, the others in turn. */
	private void open(Db.SchoolClass c, Db.User... students) {
		ArrayList<String> ids = new ArrayList<String>();
		for (Db.User u : students) {
			ids.add(String.valueOf(u.id));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentHomeworkStatisticsActivity.class);
		intent.putExtra("classId", String.valueOf(c.id));
		// The screen opens on the first id. stuIds gives the order for previous and next.
		intent.putExtra("stuId", ids.get(0));
		intent.putStringArrayListExtra("stuIds", ids);
		a = Robolectric.buildActivity(StudentHomeworkStatisticsActivity.class, intent).setup().visible().get();
	}

	/** Student score, average and date shown by a part (0 bars, 1 lines), or its no-data picture. */
	private String shown(int part) {
		View v = a.getSupportFragmentManager()
				.findFragmentById(part == 0 ? R.id.fragment_single_homework : R.id.fragment_monthly_homework).getView();
		if (v.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE) {
			// "both" stands for the no-data picture shown over visible data.
			return v.findViewById(R.id.view_data).getVisibility() == View.VISIBLE ? "both" : "no data";
		}
		return text(v, R.id.tv_student_grade) + "/" + text(v, R.id.tv_average_grade) + " " + text(v, R.id.tv_date);
	}

	private void click(int id) {
		a.findViewById(id).performClick();
		AppRun.run(50);
	}

	/** Taps the bars of a slot of those in view (14 share the chart's width). */
	private void tapBars(float slot) {
		View chart = a.findViewById(R.id.barchart);
		float density = a.getResources().getDisplayMetrics().density;
		// 4 dp of padding on each side, then 14 equal slots. At width 480 and density 1, slot 1.5
		// is at 4 + 472 / 14 * 1.5 ≈ 54.6 px.
		tap(chart, 4 * density + (chart.getWidth() - 8 * density) / 14 * slot, chart.getHeight() / 2f);
	}

	private void dragBarsLeft() {
		View chart = a.findViewById(R.id.barchart);
		float y = chart.getHeight() / 2f;
		touch(chart, MotionEvent.ACTION_DOWN, chart.getWidth() - 10, y);
		// Moves in 20 px steps from width - 30 down to 10.
		for (int x = chart.getWidth() - 30; x >= 10; x -= 20) {
			touch(chart, MotionEvent.ACTION_MOVE, x, y);
		}
		touch(chart, MotionEvent.ACTION_UP, 10, y);
	}

	@Test
	public void barsAndLinesOfEachStudentInTurn() {
		Db.SchoolClass c = schoolClass("初一(1)班", false);
		Db.User dan = student(c, "Dan"), amy = student(c, "Amy"), bob = student(c, "Bob");
		// January 10: Amy 80 and Bob 60, average 70. February 3: Amy 90 alone, average 90.
		checkedHomework(c, 2015, 1, 10, amy, 80, bob, 60);
		checkedHomework(c, 2015, 2, 3, amy, 90);
		open(c, dan, amy, bob);

		// Dan submitted nothing: zero bars, no monthly line
		until(() -> shown(0).equals("0/90 2015-02-03") && shown(1).equals("no data"));
		assertEquals("Dan", text(a.getWindow().getDecorView(), R.id.tv_student_name));
		// Dan is first in the list, so there is no previous student.
		click(R.id.btn_last);
		untilToast("已经是第一个学生了");

		click(R.id.btn_next);
		until(() -> "Amy".equals(text(a.getWindow().getDecorView(), R.id.tv_student_name)));
		assertEquals("90/90 2015-02-03", shown(0));
		assertEquals("90/90 2015-02", shown(1));
		// a tap on January's bars shows that homework
		tapBars(1.5f);
		// The bars run newest first: February is in slot 0 and January in slot 1.
		assertEquals("80/70 2015-01-10", shown(0));

		click(R.id.rb_monthly_homework);
		click(R.id.btn_next);
		until(() -> "Bob".equals(text(a.getWindow().getDecorView(), R.id.tv_student_name)));
		assertEquals("0/90 2015-02-03", shown(0));
		// Bob has no February homework. His line shows January only, with the class average of 70.
		assertEquals("60/70 2015-01", shown(1));
		click(R.id.btn_next);
		untilToast("已经是最后一个学生了");

		// back to Amy, whose homework does not load: Bob's bars are not left as hers
		server.register("/c/rest/a/s/tea/stat/getStudentHomeworkScores", call -> {
			throw new ApiError(500, "服务器忙");
		});
		click(R.id.btn_last);
		untilToast("服务器忙");
		// A failed load shows no data rather than the previous student's bars.
		assertEquals("no data", shown(0));
	}

	@Test
	public void draggingToTheLastBarsLoadsOlderHomework() {
		Db.SchoolClass c = schoolClass("初一(1)班", false);
		Db.User amy = student(c, "Amy");
		for (int i = 0; i < 21; i++) {
			// i / 10 gives months 1 to 3 and i % 10 gives days 1 to 10, with scores of 50 + i. The
			// newest is March 1 at 70, the oldest January 1 at 50.
			checkedHomework(c, 2015, 1 + i / 10, 1 + i % 10, amy, 50 + i);
		}
		open(c, amy);
		until(() -> shown(0).equals("70/70 2015-03-01"));
		// dragged to the end, the 21st (oldest) homework comes in on the right
		until(() -> {
			// Drags and taps are repeated until the older homework has been loaded and scrolled
			// into the last slot, 13 of 14.
			dragBarsLeft();
			tapBars(13.5f);
			return shown(0).equals("50/50 2015-01-01");
		});
	}
}
