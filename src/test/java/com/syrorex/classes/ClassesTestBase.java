/*
 * Adds a teacher signed in before each classes test and builds classes, students and checked
 * homework straight into Db, with no screens involved. It also opens the class workspace with the
 * extras the class list sends, and reads rows or taps views. Every record gets its id from
 * Db.nextId.
 */
package com.syrorex.classes;

import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Db;

import com.syrorex.AppRun;
import com.syrorex.account.AccountTestBase;

/** The classes tests' frame: a fresh server and Db with a signed-in teacher, and the data they need. */
@RunWith(RobolectricTestRunner.class)
public abstract class ClassesTestBase extends AccountTestBase {

	protected Db.User teacher;

	@Before
	public void signInTeacher() {
		teacher = AppRun.signIn(server, 0, "王老师");
	}

	protected Db.SchoolClass schoolClass(String name, boolean history) {
		Db.SchoolClass c = new Db.SchoolClass();
		c.id = Db.nextId();
		c.teacherId = teacher.id;
		c.name = name;
		// The code is "68" followed by 10000000 + id, so id 7 gives "6810000007".
		c.code = "68" + (10000000 + c.id);
		c.createTimeMs = System.currentTimeMillis();
		c.history = history;
		Db.classes.add(c);
		return c;
	}

	/**
	 * A user of type 1, added both to Db and to the class's student list.
	 */
	protected static Db.User student(Db.SchoolClass c, String name) {
		Db.User u = new Db.User();
		u.id = Db.nextId();
		u.userType = 1;
		u.realName = name;
		Db.users.add(u);
		c.studentIds.add(u.id);
		return u;
	}

	/** A homework of the given day (full marks 100) checked in the class: scores are student, score pairs. */
	protected static Db.Homework checkedHomework(Db.SchoolClass c, int year, int month, int day, Object... scores) {
		Db.Homework h = new Db.Homework();
		h.id = Db.nextId();
		h.title = "作业" + h.id;
		Calendar cal = Calendar.getInstance();
		// Calendar months start at 0, hence month - 1. The hour is set to 10:00 in local time.
		cal.set(year, month - 1, day, 10, 0);
		h.createTime = cal.getTimeInMillis();
		Db.Question q = new Db.Question();
		q.id = Db.nextId();
		q.score = 100;
		h.questions.add(q);
		Db.homeworks.add(h);
		Db.Assignment a = new Db.Assignment();
		a.code = Db.nextId();
		a.classId = c.id;
		a.homeworkId = h.id;
		a.checkStatus = 1;
		Db.assignments.add(a);
		// Reads scores in pairs, for example (ann, 80, bob, 60) for two results. The pairs must
		// alternate User and Integer, or the casts fail.
		for (int i = 0; i < scores.length; i += 2) {
			Db.Result r = new Db.Result();
			r.id = Db.nextId();
			r.classId = c.id;
			r.homeworkId = h.id;
			r.questionId = q.id;
			r.studentId = ((Db.User) scores[i]).id;
			r.score = (Integer) scores[i + 1];
			r.checkStatus = 1;
			Db.results.add(r);
		}
		return h;
	}

	/** The class workspace as the class list opens it. */
	protected static ClassesManageActivity workspace(Db.SchoolClass c) {
		// The class id travels as a string, together with the name and the history flag.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassesManageActivity.class);
		intent.putExtra("classId", String.valueOf(c.id));
		intent.putExtra("className", c.name);
		intent.putExtra("isHistory", c.history);
		return Robolectric.buildActivity(ClassesManageActivity.class, intent).setup().visible().get();
	}

	protected static String text(View root, int id) {
		View v = root.findViewById(id);
		assertNotNull(v);
		return ((TextView) v).getText().toString();
	}

	/** The texts of the shown list rows' views with this id, top down. */
	protected static ArrayList<String> rowTexts(ViewGroup list, int id) {
		ArrayList<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i).findViewById(id);
			if (v != null) {
				texts.add(((TextView) v).getText().toString());
			}
		}
		return texts;
	}

	/**
	 * Both the down time and the event time are 0, with no meta state.
	 */
	protected static void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * A down and an up at the same point, then a 20 ms run for the click to take effect.
	 */
	protected static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
		AppRun.run(20);
	}
}
