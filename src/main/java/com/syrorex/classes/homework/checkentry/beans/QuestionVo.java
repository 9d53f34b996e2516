/*
 * Holds one question's id, order, type, score rate and checked-student count.
 */
package com.syrorex.classes.homework.checkentry.beans;

public class QuestionVo {
	
		public int imgQuestionId;
		public int orderIndex ;
		public int questionType;
		public int scoreRate;
		public int checkedStuCount;
}
