/*
 * Builds the form body that gives a score to one result: the result id and the score as form
 * fields.
 */
package com.syrorex.network.bean.homework;

import com.syrorex.common.Constant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QuestionCheckBean {
    private String resultId;
    private String score;

    /**
     * Both ints are stored as decimal strings, ready for encoding.
     */
    public QuestionCheckBean(int resultId, int score) {
        this.resultId = String.valueOf(resultId);
        this.score = String.valueOf(score);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("resultId=" + URLEncoder.encode(resultId, Constant.CHARACTER_ENCODING));
            // With a resultId of 7 and a score of 90 the body is "resultId=7&score=90". On an
            // encoding error only the part built so far is returned.
            sb.append("&score=" + URLEncoder.encode(score, Constant.CHARACTER_ENCODING));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
