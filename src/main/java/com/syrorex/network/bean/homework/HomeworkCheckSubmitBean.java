/*
 * Builds the form body that submits a homework check for one class, from a class id and a homework
 * id.
 */
package com.syrorex.network.bean.homework;

public class HomeworkCheckSubmitBean {
    private String classId;
    private String imgHomeworkId;

    /**
     * The homeworkId argument is stored as imgHomeworkId.
     */
    public HomeworkCheckSubmitBean(String classId, String homeworkId) {
        this.classId = classId;
        this.imgHomeworkId = homeworkId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getImgHomeworkId() {
        return imgHomeworkId;
    }

    public void setImgHomeworkId(String imgHomeworkId) {
        this.imgHomeworkId = imgHomeworkId;
    }

    @Override
    public String toString() {
        // Values are joined as they are, without URL encoding, unlike the other beans here.
        return "classId=" + classId + "&imgHomeworkId=" + imgHomeworkId;
    }
}
