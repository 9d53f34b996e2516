package com.syrorex.student.classes;

import java.util.List;

import android.content.Context;

import com.syrorex.R;
import com.syrorex.network.respose.classes.ClassInfo;

/**
 * The student's classes, one row each: name, class code and the day the class was made; the
 * teacher's rows in the student's row layout.
 */
public class ClassesAdapter extends com.syrorex.classes.mainpage.ClassesAdapter {

	/**
	 * Uses the parent's row binding with the student row layout and its name and date views.
	 */
	public ClassesAdapter(List<ClassInfo> classList, Context context) {
		super(classList, context, R.layout.class_student_item, R.id.class_name_tv, R.id.add_date_tv);
	}
}
