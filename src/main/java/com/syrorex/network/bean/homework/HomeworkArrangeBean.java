/*
 * Builds the request body for arranging a homework from a list of question/answer pairs. The
 * constructor turns each pair into a numbered HomeworkOneQuestion, and toString joins an
 * URL-encoded homework summary and the encoded question list into two form fields.
 */
package com.syrorex.network.bean.homework;

import com.syrorex.common.Constant;
import com.syrorex.homework.data.AQAPair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HomeworkArrangeBean {

    private HomeworkSummary homework;
    private ArrayList<HomeworkOneQuestion> questions;

    /**
     * Numbers the pairs from 1 in list order, so three pairs become questions 1, 2 and 3; an empty
     * list gives an empty question list.
     */
    public HomeworkArrangeBean(List<AQAPair> questions) {

        homework = new HomeworkSummary();
        this.questions = new ArrayList<HomeworkOneQuestion>();

        int orderIndex = 0;
        for (AQAPair pair : questions) {
            // The index is raised before use, so the first question gets 1, not 0.
            orderIndex ++;
            this.questions.add(new HomeworkOneQuestion(orderIndex, pair));
        }
    }

    public HomeworkSummary getHomework() {
        return homework;
    }

    public void setHomework(HomeworkSummary homework) {
        this.homework = homework;
    }

    public ArrayList<HomeworkOneQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<HomeworkOneQuestion> questions) {
        this.questions = questions;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            // ArrayList.toString wraps the elements in brackets, separated by ", ", and each
            // element here prints as JSON. On an encoding error the stack trace is printed and
            // whatever was built so far is returned.
            sb.append("homework=" + URLEncoder.encode(homework.toString(), Constant.CHARACTER_ENCODING));
            sb.append("&questions=" + URLEncoder.encode(questions.toString(), Constant.CHARACTER_ENCODING));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
