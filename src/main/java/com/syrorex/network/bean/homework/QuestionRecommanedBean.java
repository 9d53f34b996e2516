/*
 * Builds the form body that recommends one result, chosen by its integer id.
 */
package com.syrorex.network.bean.homework;

import com.syrorex.common.Constant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QuestionRecommanedBean {
    private String resultId;

    /**
     * The int is kept as its decimal string.
     */
    public QuestionRecommanedBean(int resultId) {
        this.resultId = String.valueOf(resultId);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            // Digits are not changed by URL encoding, so an id of 5 gives "resultId=5".
            sb.append("resultId=" + URLEncoder.encode(resultId, Constant.CHARACTER_ENCODING));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
