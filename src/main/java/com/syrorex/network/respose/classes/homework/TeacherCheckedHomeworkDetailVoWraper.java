/*
 * Holder for one TeacherCheckedHomeworkDetailVo, which is null until assigned.
 */
package com.syrorex.network.respose.classes.homework;

import com.syrorex.classes.beans.TeacherCheckedHomeworkDetailVo;

public class TeacherCheckedHomeworkDetailVoWraper {
	public TeacherCheckedHomeworkDetailVo teacherCheckedHomeworkDetailVo;
}
