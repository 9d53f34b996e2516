/*
 * Holds a list of TeacherHomeworkVo items, null until assigned.
 */
package com.syrorex.network.respose.classes.homework;

import com.syrorex.classes.homework.manage.TeacherHomeworkVo;

import java.util.List;

public class HomeWorkList {

	public List<TeacherHomeworkVo> teacherHomeworkVos;

}
