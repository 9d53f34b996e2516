/*
 * Holds one homework's questions, each a StudentQuestionVo, along with the homework id, title and
 * class id.
 */
package com.syrorex.homework.dohomework.bean;

import java.io.Serializable;
import java.util.List;

public class StudentQuestionsList implements Serializable{

	private static final long serialVersionUID = 3097290297176263422L;
	public String imgHomeworkId;//作业id
	public List<StudentQuestionVo> studentQuestionVos;//题目列表
	public String homeworkTitle;//作业标题
	public String classId;//班级id
	
}
