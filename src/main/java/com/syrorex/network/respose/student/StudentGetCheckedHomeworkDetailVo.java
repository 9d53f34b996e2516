/*
 * Serializable detail of one checked homework for a student, with its title, integer scores and
 * class rank, and the objective and subjective questions kept as separate StudentQuestionVo lists.
 */
package com.syrorex.network.respose.student;

import com.syrorex.student.statistics.entry.StudentQuestionVo;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 学生查看已批改的作业的详情
 */
public class StudentGetCheckedHomeworkDetailVo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -7805844596540522906L;

    public String homeworkTitle; // 作业标题
    public int studentTotalScore; // 学生得分
    public int averageScore; // 平均得分
    public int rank; // 班排名

    public List<StudentQuestionVo> objectiveQuestions; // 客观题列表
    public List<StudentQuestionVo> subjectiveQuestions; // 主观题列表
}
