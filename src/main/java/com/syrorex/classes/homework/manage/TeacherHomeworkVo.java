/*
 * Holds one homework entry as the manage list and its click handlers use it.
 */
package com.syrorex.classes.homework.manage;

public class TeacherHomeworkVo {
    public String homeworkTitle;
    public String classId;
    public String imgHomeworkId;
    public String deadline;
    public int studentCount;
    public int submitCount;
    public String checkStatus;
    public String checkTime;
}
