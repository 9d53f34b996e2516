/*
 * Response subclass whose data field wraps the checked-homework detail in a
 * StudentGetCheckedHomeworkDetailWraper.
 */
package com.syrorex.network.respose.student;

import com.syrorex.network.respose.Response;

/**
 * @Description 学生查看已批改的作业的详情
 */
public class StudentGetCheckedHomeworkDetailResponse extends Response {

    public StudentGetCheckedHomeworkDetailWraper data;
}
