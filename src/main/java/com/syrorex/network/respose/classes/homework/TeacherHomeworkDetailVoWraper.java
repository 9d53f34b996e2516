/*
 * Holder for one TeacherHomeworkDetailVo, which is null until assigned.
 */
package com.syrorex.network.respose.classes.homework;

import com.syrorex.classes.homework.checkentry.TeacherHomeworkDetailVo;

public class TeacherHomeworkDetailVoWraper {
    public TeacherHomeworkDetailVo teacherHomeworkDetailVo;

}
