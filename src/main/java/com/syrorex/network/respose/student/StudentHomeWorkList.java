/*
 * Wraps the list of StudentHomeworkVo entries under one field inside the response data.
 */
package com.syrorex.network.respose.student;

import com.syrorex.student.homework.StudentHomeworkVo;

import java.util.List;

public class StudentHomeWorkList {
    public List<StudentHomeworkVo> studentHomeworkVos;


}
