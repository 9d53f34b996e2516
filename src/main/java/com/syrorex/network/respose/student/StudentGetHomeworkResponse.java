/*
 * Response subclass whose data field is a StudentHomeWorkList wrapping the homework entries.
 */
package com.syrorex.network.respose.student;

import com.syrorex.network.respose.Response;

/**
 * @Description 学生首页作业回执
 */
public class StudentGetHomeworkResponse extends Response {

    public StudentHomeWorkList data;
}
