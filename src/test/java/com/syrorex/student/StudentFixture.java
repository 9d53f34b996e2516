package com.syrorex.student;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.syrorex.AppRun;
import com.syrorex.R;
import com.syrorex.student.homework.HomeWorkManageActivity;

import org.robolectric.Robolectric;

import backend.Db;

/** Server data for the student's tests, and the way from the student's home screen to a class. */
public final class StudentFixture {

	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private StudentFixture() {
	}

	public static Db.User teacher() {
		Db.User t = new Db.User();
		t.id = Db.nextId();
		t.realName = "王老师";
		Db.users.add(t);
		return t;
	}

	public static Db.SchoolClass schoolClass(Db.User teacher, String name, String code, Db.User... students) {
		Db.SchoolClass c = new Db.SchoolClass();
		c.id = Db.nextId();
		c.teacherId = teacher.id;
		c.name = name;
		c.code = code;
		// A fixed creation time, so the class comes out the same in every run.
		c.createTimeMs = 1411737021000L;
		for (Db.User s : students) {
			c.studentIds.add(s.id);
		}
		Db.classes.add(c);
		return c;
	}

	public static Db.Question question(int type, int score, String... answers) {
		Db.Question q = new Db.Question();
		q.id = Db.nextId();
		q.type = type;
		q.score = score;
		for (String a : answers) {
			q.answers.add(a);
		}
		return q;
	}

	/** A homework arranged to the class, due in a day. */
	public static Db.Assignment homework(Db.SchoolClass c, String title, Db.Question... questions) {
		Db.Homework h = new Db.Homework();
		h.id = Db.nextId();
		h.teacherId = c.teacherId;
		h.title = title;
		// 86,400,000 ms is one day from now.
		h.deadline = System.currentTimeMillis() + 86400000L;
		for (Db.Question q : questions) {
			// orderIndex starts at 1 and follows the argument order, so the first question gets 1.
			q.orderIndex = h.questions.size() + 1;
			h.questions.add(q);
		}
		Db.homeworks.add(h);
		Db.Assignment a = new Db.Assignment();
		a.code = Db.nextId();
		a.classId = c.id;
		a.homeworkId = h.id;
		Db.assignments.add(a);
		return a;
	}

	/** The student's answers to every question of the assignment, as a submission leaves them. */
	public static void submitted(Db.Assignment a, Db.User student) {
		// Adds one result per question, so a homework with no questions leaves no result.
		for (Db.Question q : Db.homework(a.homeworkId).questions) {
			Db.Result r = new Db.Result();
			r.id = Db.nextId();
			r.classId = a.classId;
			r.homeworkId = a.homeworkId;
			r.questionId = q.id;
			r.studentId = student.id;
			Db.results.add(r);
		}
	}

	/** The student's home screen, its classes loaded. */
	public static MainPageForStudentActivity home() {
		MainPageForStudentActivity home = Robolectric.buildActivity(MainPageForStudentActivity.class).setup().get();
		// Runs 600 ms so the class list reply has arrived.
		AppRun.run(600);
		return home;
	}

	/** From the home screen, taps the class at the position and opens its homework screen. */
	public static HomeWorkManageActivity openClass(Activity home, int position) {
		ListView classes = (ListView) home.findViewById(R.id.classes_lv);
		// The position is passed as both the position and the row id.
		classes.performItemClick(null, position, position);
		// The started intent builds the homework screen, since Robolectric only records it.
		Intent intent = shadowOf(home).getNextStartedActivity();
		HomeWorkManageActivity screen = Robolectric.buildActivity(HomeWorkManageActivity.class, intent).setup().get();
		AppRun.run(600);
		return screen;
	}
}
