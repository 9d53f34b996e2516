/*
 * Describes one image question from the teacher's side: class, homework and question IDs, image
 * URL, order index and type, the teacher's answers, and the per-student results.
 * QuestionDetailResponseData carries one instance of this class.
 */
package com.syrorex.network.respose.homework;

import java.util.List;

public class TeacherQuestionDetailVo {
	/**
	 * IDs here are ints, whereas ClassInfo keeps its class ID as a string.
	 */
	private int classId;

	private int imgHomeworkId;

	private int imgQuestionId;

	private String imgUrl;

	private int orderIndex;

	private int questionType;

	/**
	 * Both lists are stored by reference: the setters keep the caller's list and the getters
	 * return it, so an edit through either side shows up in both. Each list is null until set.
	 */
	private List<StudentQuestionResult> studentResults;

	private List<String> teacherAnswers;


    public List<String> getTeacherAnswers() {
        return teacherAnswers;
    }

    public void setTeacherAnswers(List<String> teacherAnswers) {
        this.teacherAnswers = teacherAnswers;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getImgHomeworkId() {
        return imgHomeworkId;
    }

    public void setImgHomeworkId(int imgHomeworkId) {
        this.imgHomeworkId = imgHomeworkId;
    }

    public int getImgQuestionId() {
        return imgQuestionId;
    }

    public void setImgQuestionId(int imgQuestionId) {
        this.imgQuestionId = imgQuestionId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public List<StudentQuestionResult> getStudentResults() {
        return studentResults;
    }

    public void setStudentResults(List<StudentQuestionResult> studentResults) {
        this.studentResults = studentResults;
    }


}
