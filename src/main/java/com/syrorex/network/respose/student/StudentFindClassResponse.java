/*
 * Response subclass that carries a ClassWraper in its data field as the result of the student's
 * class lookup.
 */
package com.syrorex.network.respose.student;

import com.syrorex.network.respose.Response;
import com.syrorex.network.respose.classes.ClassWraper;

/**
 * @Description 学生查找班级回执
 */
public class StudentFindClassResponse extends Response {

    public ClassWraper data;
}
