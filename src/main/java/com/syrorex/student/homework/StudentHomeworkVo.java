/*
 * Data record for one homework row, filled from the homework list replies and read by the adapter.
 */
package com.syrorex.student.homework;

public class StudentHomeworkVo {
	public String classId;
	public String imgHomeworkId;
	public String studentTotalScore;
	public String homeworkTitle;
	public int checkStatus;
	public String checkTime;
	public String deadline;
	public String submitCount;
	public String studentCount;
	public String submitStatus;
}
