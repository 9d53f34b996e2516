/*
 * Wraps one TeacherQuestionDetailVo behind a getter and setter; the field starts null, and the
 * getter returns whatever was last set.
 */
package com.syrorex.network.respose.homework;

public class QuestionDetailResponseData {
	private TeacherQuestionDetailVo teacherQuestionDetailVo;

	public TeacherQuestionDetailVo getTeacherQuestionDetailVo() {
		return teacherQuestionDetailVo;
	}

	public void setTeacherQuestionDetailVo(
			TeacherQuestionDetailVo teacherQuestionDetailVo) {
		this.teacherQuestionDetailVo = teacherQuestionDetailVo;
	}
}
