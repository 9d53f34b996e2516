/*
 * Nests the checked-homework detail object under its own field inside the response data.
 */
package com.syrorex.network.respose.student;

public class StudentGetCheckedHomeworkDetailWraper {

    public StudentGetCheckedHomeworkDetailVo studentHomeworkDetailVo;
}
