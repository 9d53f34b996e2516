package com.syrorex.classes.students;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;

import backend.Db;

import com.syrorex.AppRun;
import com.syrorex.R;
import com.syrorex.classes.ClassesTestBase;

/** Issue 6, job 4: one student's per-homework bars and monthly lines, and the previous / next student. */
public class StudentHomeworkStatisticsTest extends ClassesTestBase {

	private StudentHomeworkStatisticsActivity a;

	/** Student score, average and date shown by a part (0 bars, 1 lines), or its no-data picture. */
	private String shown(int part) {
		View v = a.getSupportFragmentManager()
				.findFragmentById(part == 0 ? R.id.fragment_single_homework : R.id.fragment_monthly_homework).getView();
		if (v.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE) {
			return v.findViewById(R.id.view_data).getVisibility() == View.VISIBLE ? "both" : "no data";
		}
		return text(v, R.id.tv_student_grade) + "/" + text(v, R.id.tv_average_grade) + " " + text(v, R.id.tv_date);
	}

	private void click(int id) {
		a.findViewById(id).performClick();
		AppRun.run(50);
	}

	@Test
	public void barsAndLinesOfEachStudentInTurn() {
		Db.SchoolClass c = schoolClass("初一(1)班", false);
		Db.User dan = student(c, "Dan"), amy = student(c, "Amy"), bob = student(c, "Bob");
		checkedHomework(c, 2015, 1, 10, amy, 80, bob, 60);
		checkedHomework(c, 2015, 2, 3, amy, 90);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentHomeworkStatisticsActivity.class);
		intent.putExtra("classId", String.valueOf(c.id));
		intent.putExtra("stuId", String.valueOf(dan.id));
		intent.putStringArrayListExtra("stuIds", new ArrayList<String>(Arrays.asList(
				String.valueOf(dan.id), String.valueOf(amy.id), String.valueOf(bob.id))));
		a = Robolectric.buildActivity(StudentHomeworkStatisticsActivity.class, intent).setup().visible().get();

		// Dan submitted nothing: zero bars, no monthly line
		until(() -> shown(0).equals("0/90 2015-02-03") && shown(1).equals("no data"));
		click(R.id.btn_last);
		untilToast("已经是第一个学生了");

		click(R.id.btn_next);
		until(() -> "Amy".equals(text(a.getWindow().getDecorView(), R.id.tv_student_name)));
		assertEquals("90/90 2015-02-03", shown(0));
		assertEquals("90/90 2015-02", shown(1));
		// a tap on January's bars shows that homework
		View chart = a.findViewById(R.id.barchart);
		float density = a.getResources().getDisplayMetrics().density;
		float slot = (chart.getWidth() - 8 * density) / 14;
		tap(chart, 4 * density + slot * 1.5f, chart.getHeight() / 2f);
		assertEquals("80/70 2015-01-10", shown(0));

		click(R.id.rb_monthly_homework);
		click(R.id.btn_next);
		until(() -> "Bob".equals(text(a.getWindow().getDecorView(), R.id.tv_student_name)));
		assertEquals("0/90 2015-02-03", shown(0));
		assertEquals("60/70 2015-01", shown(1));
		click(R.id.btn_next);
		untilToast("已经是最后一个学生了");
	}
}
