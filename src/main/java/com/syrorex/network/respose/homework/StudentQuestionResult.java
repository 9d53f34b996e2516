/*
 * Carries one student's result on a question: display fields for the student, integer IDs, scores
 * and flags, and an array of answers. Each value sits behind a plain getter and setter that does
 * no checking or conversion.
 */
package com.syrorex.network.respose.homework;

public class StudentQuestionResult {
	private int checkStatus;

    /**
     * Held as an int, so values other than 0 and 1 are stored unchanged. If it is never set it
     * reads 0, which the documented meaning treats as not recommended.
     */
    private int isTeacherRecommended;

    private String portrait;

    /**
     * Nothing here ties studentScore to questionScore, and neither score is range-checked.
     */
    private int questionScore;

    private int resultId;

    /**
     * The setter keeps the given array and the getter returns that same array, so edits made
     * through either side change this object.
     */
    private String[] studentAnswers;

    private String studentName;

    /**
     * Set on its own, not derived from studentName, so the two can disagree.
     */
    private String studentNameFirstLetter;

    private int studentScore;

    /**
     * Like the other int fields, this reads 0 until it is set.
     */
    private int studentUserId;

	/**
	 * 是否被老师推荐
	 * 0:不是
	 * 1：是
	 */
	public int getIsTeacherRecommended() {
		return isTeacherRecommended;
	}

	public void setIsTeacherRecommended(int isTeacherRecommended) {
		this.isTeacherRecommended = isTeacherRecommended;
	}

	/**
	 * 批改状态
	 */
	public int getCheckStatus() {
		return checkStatus;
	}

	public void setCheckStatus(int checkStatus) {
		this.checkStatus = checkStatus;
	}

    /**
     * 评分
     */
    public int getQuestionScore() {
        return questionScore;
    }

    public void setQuestionScore(int questionScore) {
        this.questionScore = questionScore;
    }

    public int getResultId() {
        return resultId;
    }

    public void setResultId(int resultId) {
        this.resultId = resultId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentNameFirstLetter() {
        return studentNameFirstLetter;
    }

    public void setStudentNameFirstLetter(String studentNameFirstLetter) {
        this.studentNameFirstLetter = studentNameFirstLetter;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getStudentScore() {
        return studentScore;
    }

    public void setStudentScore(int studentScore) {
        this.studentScore = studentScore;
    }

    public int getStudentUserId() {
        return studentUserId;
    }

    public void setStudentUserId(int studentUserId) {
        this.studentUserId = studentUserId;
    }

    public String[] getStudentAnswers() {
        return studentAnswers;
    }

    public void setStudentAnswers(String[] studentAnswers) {
        this.studentAnswers = studentAnswers;
    }
}
