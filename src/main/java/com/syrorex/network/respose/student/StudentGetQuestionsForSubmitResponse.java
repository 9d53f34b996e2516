/*
 * Response subclass whose data field carries the StudentQuestionsList returned for this request.
 */
package com.syrorex.network.respose.student;

import com.syrorex.homework.dohomework.bean.StudentQuestionsList;
import com.syrorex.network.respose.Response;

public class StudentGetQuestionsForSubmitResponse extends Response{
	
	public StudentQuestionsList data;
	
}
