/*
 * Builds the form body that asks for one question's detail, chosen by class, homework and question
 * ids.
 */
package com.syrorex.network.bean.homework;

import com.syrorex.common.Constant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QuestionDetailBean {
    private String classId;
    private String imgHomeworkId;
    private String imgQuestionId;

    /**
     * Each id is turned into its decimal string, so all three fields are plain digits, or a minus
     * sign followed by digits.
     */
    public QuestionDetailBean(int classId, int imgHomeworkId, int imgQuestionId) {
        this.classId = String.valueOf(classId);
        this.imgHomeworkId = String.valueOf(imgHomeworkId);
        this.imgQuestionId = String.valueOf(imgQuestionId);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            // The fields are joined in a fixed order with "&". For example, ids 3, 15 and 102 give
            // "classId=3&imgHomeworkId=15&imgQuestionId=102". On an encoding error the stack trace
            // is printed and the partial body is returned.
            sb.append("classId=" + URLEncoder.encode(classId, Constant.CHARACTER_ENCODING));
            sb.append("&imgHomeworkId=" + URLEncoder.encode(imgHomeworkId, Constant.CHARACTER_ENCODING));
            sb.append("&imgQuestionId=" + URLEncoder.encode(imgQuestionId, Constant.CHARACTER_ENCODING));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
