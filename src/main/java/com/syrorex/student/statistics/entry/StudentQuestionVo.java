/*
 * Serializable record of one question's result for a student, with int constants for the answer
 * status and question type; the fixed serialVersionUID keeps Java serialization from deriving one
 * from the class shape.
 */
package com.syrorex.student.statistics.entry;

import java.io.Serializable;

public class StudentQuestionVo implements Serializable {

    private static final long serialVersionUID = 1484263306263012814L;

    public static final int QUESTION_WRONG = 1;
    public static final int QUESTION_HALF_RIGHT = 2;
    public static final int QUESTION_RIGHT = 3;

    public static final int TYPE_CHOICE_QUESTION = 1;    //选择题
    public static final int TYPE_JUDGE_QUESTION = 2;    //判断题
    public static final int TYPE_BLANK_QUESTION = 3;    //填空题
    public static final int TYPE_ANSWER_QUESTION = 4;    //解答题


    public int orderIndex; //题目的顺序
    public String imgQuestionId;//题目ID
    public String imgUrl;//题目图片链接
    public int isTeacherRecommended;//是否是老师推荐的解法
    public int questionType;
    public int resultStats; //答题状态  QUESTION_WRONG QUESTION_HALF_RIGHT QUESTION_RIGHT
    /**
     * The statistics screen matches this against the id it was opened with to find the recommended
     * question's position.
     */
    public String resultId;//生成推荐解法链接用
    public int questionScore;//分值
    public int studentScore;//成绩

    public String[][] teacherLikeOtherResults;

    public String[] teacherAnswers; //教师标准答案
    public String[] studentAnswers;

}
