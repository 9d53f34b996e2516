/*
 * Opens the students tab of the class workspace and checks the roster. Names are grouped by first
 * letter, with a name that starts with no Latin letter put under "#" at the end. A long press with
 * confirmation removes a student, and a tap opens that student's statistics with the roster order
 * for previous and next. A second test checks the empty roster's picture and then feeds the
 * contacts view a roster directly.
 */
package com.syrorex.classes.students;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import backend.Db;

import com.syrorex.AppRun;
import com.syrorex.R;
import com.syrorex.classes.ClassesManageActivity;
import com.syrorex.classes.ClassesTestBase;
import com.syrorex.classes.contactsview.ContactsItem;
import com.syrorex.classes.contactsview.ContactsView;

/** The class's roster, sorted by letter; removing a student. */
public class StudentManageTest extends ClassesTestBase {

	/**
	 * Opens the workspace, switches to the students tab and allows 50 ms for the load to start.
	 */
	private ClassesManageActivity roster(Db.SchoolClass c) {
		ClassesManageActivity a = workspace(c);
		a.findViewById(R.id.rb_students).performClick();
		AppRun.run(50);
		return a;
	}

	@Test
	public void theRosterIsSortedByLetterAndALongPressRemovesAStudent() {
		Db.SchoolClass c = schoolClass("初一(1)班", false);
		student(c, "Zoe");
		student(c, "王五");
		Db.User amy = student(c, "amy");
		Db.User li = student(c, "Li Lei");
		ClassesManageActivity a = roster(c);
		ListView lv = (ListView) a.findViewById(R.id.lv_data);
		until(() -> "4人".equals(text(a.getWindow().getDecorView(), R.id.tv_studentnum)));
		// Sorting ignores case, so "amy" comes before "Li Lei"; 王五 goes under "#", last.
		assertEquals(Arrays.asList("amy", "Li Lei", "Zoe", "王五"), rowTexts(lv, R.id.tv_name));
		assertEquals(Arrays.asList("A", "L", "Z", "#"), rowTexts(lv, R.id.catalog));

		// Position 2 is Zoe; confirming the dialog removes her from the class as well as from the
		// list.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(2), 2, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
		until(() -> "3人".equals(text(a.getWindow().getDecorView(), R.id.tv_studentnum)));
		assertEquals(Arrays.asList("amy", "Li Lei", "王五"), rowTexts(lv, R.id.tv_name));
		assertEquals(3, c.studentIds.size());

		// a tap opens the student's statistics, with the roster's order for previous / next
		lv.performItemClick(lv.getChildAt(1), 1, 0);
		Intent intent = nextIntent(StudentHomeworkStatisticsActivity.class);
		assertEquals(String.valueOf(li.id), intent.getStringExtra("stuId"));
		assertEquals(String.valueOf(amy.id), intent.getStringArrayListExtra("stuIds").get(0));
		assertEquals(3, intent.getStringArrayListExtra("stuIds").size());
	}

	@Test
	public void anEmptyRosterShowsItsPicture() {
		ClassesManageActivity a = roster(schoolClass("初一(1)班", false));
		until(() -> "0人".equals(text(a.getWindow().getDecorView(), R.id.tv_studentnum)));
		ListView lv = (ListView) a.findViewById(R.id.lv_data);
		// With no students, the list's empty view shows and the list itself is hidden.
		assertEquals(View.VISIBLE, lv.getEmptyView().getVisibility());
		assertFalse(lv.isShown());

		// a roster given after the empty one, a letter in lower case: the pinned heading is back
		ArrayList<ContactsItem> students = new ArrayList<ContactsItem>();
		// Items are built by hand with a lower-case first letter, and the pinned heading shows "b"
		// exactly as given.
		for (String name : new String[] { "bob", "Cat" }) {
			ContactsItem item = new ContactsItem();
			item.name = name;
			item.firstLetter = name.substring(0, 1);
			students.add(item);
		}
		((ContactsView) a.findViewById(R.id.lv_students)).setContactsData(students);
		AppRun.run(50);
		assertEquals(View.VISIBLE, a.findViewById(R.id.title_layout).getVisibility());
		assertEquals("b", text(a.getWindow().getDecorView(), R.id.title_layout_catalog));
	}
}
