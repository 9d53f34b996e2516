/*
 * Opens a class workspace and drives its sliding menu, checking which of the three fragments is
 * shown, the title, and whether the menu is open after each choice.
 */
package com.syrorex.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.support.v4.app.FragmentManager;

import backend.Db;

import com.syrorex.AppRun;
import com.syrorex.R;
import com.syrorex.widget.SlidingMenu;

/** The class workspace, its menu switching between homework, students and statistics. */
public class ClassesManageActivityTest extends ClassesTestBase {

	/**
	 * Encodes fragment visibility as + or - in homework, student, statistics order. For example,
	 * "-+-" means only the students part is shown.
	 */
	private static String shown(ClassesManageActivity a) {
		FragmentManager fm = a.getSupportFragmentManager();
		StringBuilder sb = new StringBuilder();
		for (int id : new int[] { R.id.fragment_homework, R.id.fragment_student, R.id.fragment_statistics }) {
			sb.append(fm.findFragmentById(id).isHidden() ? '-' : '+');
		}
		return sb.toString();
	}

	@Test
	public void theMenuSwitchesThePartShownAndTheTitleFollows() {
		Db.SchoolClass c = schoolClass("初一(1)班", false);
		ClassesManageActivity a = workspace(c);
		SlidingMenu menu = (SlidingMenu) a.findViewById(R.id.menu);
		assertEquals("作业", text(a.getWindow().getDecorView(), R.id.title_txt));
		assertEquals("+--", shown(a));

		// The right title button opens the menu. Choosing an entry closes it and switches part and
		// title; the 50 ms run lets the switch happen.
		a.findViewById(R.id.title_btn_right).performClick();
		assertTrue(menu.isOpen());
		a.findViewById(R.id.rb_students).performClick();
		AppRun.run(50);
		assertEquals("学生管理", text(a.getWindow().getDecorView(), R.id.title_txt));
		assertEquals("-+-", shown(a));
		assertFalse(menu.isOpen());
		assertEquals("初一(1)班", text(a.getWindow().getDecorView(), R.id.tv_classtitle));

		a.findViewById(R.id.title_btn_right).performClick();
		a.findViewById(R.id.rb_statistics).performClick();
		AppRun.run(50);
		assertEquals("班级统计", text(a.getWindow().getDecorView(), R.id.title_txt));
		assertEquals("--+", shown(a));
		assertFalse(menu.isOpen());
	}
}
