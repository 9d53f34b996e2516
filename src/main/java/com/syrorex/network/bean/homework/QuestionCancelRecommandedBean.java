/*
 * Builds the form body that cancels the recommendation of one result, chosen by its id.
 */
package com.syrorex.network.bean.homework;

import com.syrorex.common.Constant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QuestionCancelRecommandedBean {
    private String resultId;

    /**
     * The int id is stored as its decimal string.
     */
    public QuestionCancelRecommandedBean(int resultId) {
        this.resultId = String.valueOf(resultId);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            // Digits and a leading minus pass through URL encoding unchanged, so an id of 42
            // yields "resultId=42".
            sb.append("resultId=" + URLEncoder.encode(resultId, Constant.CHARACTER_ENCODING));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
