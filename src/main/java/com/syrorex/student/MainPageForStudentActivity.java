/*
 * Fills the student's home screen with three tabs, each bound to a fragment class that the tab
 * host shows when that tab is picked.
 */
package com.syrorex.student;

import com.syrorex.R;
import com.syrorex.account.person.PersonFragment;
import com.syrorex.base.MainPageActivity;
import com.syrorex.message.MessageFragment;
import com.syrorex.student.classes.ClassesFragment;

/**
 * The student's home screen: the teacher's home screen with the student's tabs.
 */
public class MainPageForStudentActivity extends MainPageActivity {

	@Override
	protected void initView() {
		// The tab host shows the selected tab's fragment in the realtabcontent container, using
		// this activity's fragment manager.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// Tabs appear in the order they are added here: classes, message, person.
		addTab("classes", R.layout.tab_item_view_student_classes, ClassesFragment.class);
		addTab("message", R.layout.tab_item_view_student_message, MessageFragment.class);
		addTab("person", R.layout.tab_item_view_student_person, PersonFragment.class);
	}
}
