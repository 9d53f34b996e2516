/*
 * Tests joining a class from the student's home screen: the footer row of the class list opens a
 * dialog, a code is looked up on the stub server, and submitting adds the signed-in student to the
 * class. setUp creates one class with no students, so the home list first holds only the footer.
 */
package com.syrorex.student.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.syrorex.AppRun;
import com.syrorex.R;
import com.syrorex.student.StudentFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Db;
import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JoinClassTest {

	private StubServer server;
	private Db.User student;
	private Db.SchoolClass schoolClass;

	@Before
	public void setUp() {
		Db.clear();
		server = AppRun.startServer();
		student = AppRun.signIn(server, 1, "小明");
		schoolClass = StudentFixture.schoolClass(StudentFixture.teacher(), "高一(3)班", "6800000502");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Dialog find(Activity home, String code) {
		ListView classes = (ListView) home.findViewById(R.id.classes_lv);
		// The last position is the footer row, which opens the find-class dialog.
		classes.performItemClick(null, classes.getCount() - 1, 0); // the footer row
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_class_name)).setText(code);
		dialog.findViewById(R.id.btn_find_class).performClick();
		// Gives the lookup reply time to fill the dialog before it is returned.
		AppRun.run(500);
		return dialog;
	}

	@Test
	public void joinsAClassByItsCode() {
		com.syrorex.student.MainPageForStudentActivity home = StudentFixture.home();
		ListView classes = (ListView) home.findViewById(R.id.classes_lv);
		assertEquals("only the join row", 1, classes.getCount());

		Dialog dialog = find(home, "6800000502");
		assertEquals("高一(3)班", ((TextView) dialog.findViewById(R.id.tv_class_name)).getText().toString());
		dialog.findViewById(R.id.btn_submit).performClick();
		AppRun.run(500);

		assertFalse(dialog.isShowing());
		assertTrue(schoolClass.studentIds.contains(student.id));
		// The joined class now comes before the footer row, so the count goes from 1 to 2.
		assertEquals(2, classes.getCount());
		assertEquals(home.getString(R.string.toast_join_class_success), ShadowToast.getTextOfLatestToast());

		// an archived class of the student shows on the history tab
		StudentFixture.schoolClass(StudentFixture.teacher(), "初三(1)班", "6800000001", student).history = true;
		View classesTab = home.getSupportFragmentManager().findFragmentByTag("classes").getView();
		((TabHost) classesTab.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		AppRun.run(500);
		ListView history = (ListView) home.findViewById(R.id.classes_lv);
		assertEquals(1, history.getCount());
		assertEquals("初三(1)班", ((TextView) history.getChildAt(0).findViewById(R.id.class_name_tv)).getText());
	}

	@Test
	public void anUnknownCodeFindsNoClass() {
		Dialog dialog = find(StudentFixture.home(), "123");
		assertEquals(dialog.getContext().getString(R.string.toast_no_class_found),
				((TextView) dialog.findViewById(R.id.tv_class_name)).getText().toString());
		// An unknown code puts the not-found text in the name view and hides the join button, so
		// the student stays out of the class.
		assertEquals(View.GONE, dialog.findViewById(R.id.btn_submit).getVisibility());
		assertFalse(schoolClass.studentIds.contains(student.id));
	}
}
