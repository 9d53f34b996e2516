/*
 * Checks the statistics page of the class workspace. There is one tab per month that has checked
 * homework, newest first, a no-data picture when there is none, and a toast when the class is gone
 * from the server. The score-band percentages are checked by calling the monthly distribution
 * service directly and collecting its response in a callback.
 */
package com.syrorex.classes.statistics;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Db;

import com.syrorex.AppRun;
import com.syrorex.R;
import com.syrorex.classes.ClassesManageActivity;
import com.syrorex.classes.ClassesTestBase;
import com.syrorex.classes.TeacherStudentScoreDistributionVo;
import com.syrorex.network.IOpenApiDataServiceCallback;
import com.syrorex.network.respose.classes.statistics.TeacherGetClassMonthlyScoreDistributingResponse;
import com.syrorex.network.service.classes.statistics.TeacherGetClassMonthlyScoreDistributingService;

/** The class's statistics, a page of score bands for each month with checked homework. */
public class StatisticsTest extends ClassesTestBase {

	/**
	 * Opens the workspace, switches to the statistics tab and allows 50 ms for it to start
	 * loading.
	 */
	private ClassesManageActivity statistics(Db.SchoolClass c) {
		ClassesManageActivity a = workspace(c);
		a.findViewById(R.id.rb_statistics).performClick();
		AppRun.run(50);
		return a;
	}

	@Test
	public void onePagePerMonthWithCheckedHomework() {
		Db.SchoolClass c = schoolClass("初一(1)班", false);
		Db.User s = student(c, "Amy");
		checkedHomework(c, 2015, 1, 10, s, 95);
		checkedHomework(c, 2015, 3, 2, s, 70);
		// Index 1 is March's homework, the second created; once it is unchecked, March gets no
		// tab.
		Db.assignments.get(1).checkStatus = 0; // March's is not checked yet
		checkedHomework(c, 2015, 2, 3, s, 60);
		ClassesManageActivity a = statistics(c);
		until(() -> a.findViewById(R.id.view_data).getVisibility() == View.VISIBLE);
		// The tab strip's first child holds one TextView per month tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
		List<String> months = new ArrayList<String>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			months.add(((TextView) tabs.getChildAt(i)).getText().toString());
		}
		// Months are shown as yyyyMM, newest first; March is absent because its homework is not
		// checked.
		assertEquals(Arrays.asList("201502", "201501"), months);
		assertEquals(2, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());
	}

	@Test
	public void noCheckedHomeworkShowsTheNoDataPicture() {
		ClassesManageActivity a = statistics(schoolClass("初一(1)班", false));
		until(() -> a.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.view_data).getVisibility());
	}

	@Test
	public void aClassGoneFromTheServerShowsItsMessage() {
		Db.SchoolClass c = schoolClass("初一(1)班", false);
		// The class is removed from the Db while its id is still passed to the workspace.
		Db.classes.remove(c);
		statistics(c);
		untilToast("班级不存在");
	}

	@Test
	public void scoreBandsAreTheSharesOfStudentsByTheirMonthlyAverage() {
		Db.SchoolClass c = schoolClass("初一(1)班", false);
		Db.User a = student(c, "A"), b = student(c, "B"), d = student(c, "D"), e = student(c, "E");
		// Monthly averages: A (95 + 85) / 2 = 90, B 85, D 55 from its one answer, E (40 + 90) / 2
		// = 65. A falls in 优秀 (so 90 counts in the top band), B in 良好, E in 及格 and D in 不及格, one
		// of four students each, which is 25.0.
		checkedHomework(c, 2015, 1, 10, a, 95, b, 85, d, 55, e, 40);
		checkedHomework(c, 2015, 1, 20, a, 85, b, 85, e, 90); // A 90, B 85, D 55, E 65 on average
		final List<TeacherStudentScoreDistributionVo> bands = new ArrayList<TeacherStudentScoreDistributionVo>();
		TeacherGetClassMonthlyScoreDistributingService service = new TeacherGetClassMonthlyScoreDistributingService(
				RuntimeEnvironment.getApplication());
		service.setCallback(new IOpenApiDataServiceCallback<TeacherGetClassMonthlyScoreDistributingResponse>() {
			@Override
			public void onGetData(TeacherGetClassMonthlyScoreDistributingResponse r) {
				bands.addAll(r.data.teacherStudentScoreDistributionVos);
			}

			@Override
			public void onGetError(int code, String msg, Throwable t) {
			}
		});
		// The body sets the class id and the month in the same yyyyMM form as the tabs.
		service.postAES("classId=" + c.id + "&month=201501", false);
		until(() -> !bands.isEmpty());
		List<String> got = new ArrayList<String>();
		for (TeacherStudentScoreDistributionVo v : bands) {
			got.add(v.label + " " + v.minScore + "-" + v.maxScore + " " + v.percent);
		}
		assertEquals(Arrays.asList("优秀 90-100 25.0", "良好 80-90 25.0", "中等 70-80 0.0", "及格 60-70 25.0",
				"不及格 0-60 25.0"), got);
	}
}
