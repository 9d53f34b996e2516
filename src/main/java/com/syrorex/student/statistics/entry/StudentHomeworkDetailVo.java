/*
 * Plain data holder for one homework's summary (counts, title, id, creation and deadline strings)
 * plus its objective and subjective question lists as QuestionVo items; it has no behavior.
 */
package com.syrorex.student.statistics.entry;

import com.syrorex.classes.homework.checkentry.beans.QuestionVo;

import java.util.List;

public class StudentHomeworkDetailVo {
    public int totalCount;//题目总数
    public int submitCount;//实交总数
    public int checkStatus;//检查状态
    public String homeworkTitle;//作业标题
    public int imgHomeworkId;//作业ID
    public String createTime;
    public String deadline;

    public List<QuestionVo> objectiveQuestions;//客观题列表
    public List<QuestionVo> subjectiveQuestions;//主观题列表

}
