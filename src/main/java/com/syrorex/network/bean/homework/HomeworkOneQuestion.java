/*
 * Holds one question of an arranged homework: its position, type, large image address, rectangle,
 * answer strings and knowledge points. These are copied out of an AQAPair when the object is
 * built. toString turns the whole object into JSON through fastjson, which reads the getters. So
 * each getter/setter pair here fixes one JSON field name.
 */
package com.syrorex.network.bean.homework;

import com.alibaba.fastjson.JSON;
import com.syrorex.homework.data.AQAPair;
import com.syrorex.network.respose.homework.QuestionRect;

import java.util.ArrayList;

public class HomeworkOneQuestion {

    /**
     * Position of the question in the homework, starting at 1 as HomeworkArrangeBean assigns it.
     */
    private int orderIndex;

    private int questionType;

    private String largeImg;

    private QuestionRect rectangle;

    private ArrayList<String> answers;

    private ArrayList<String> knowledges;

    /**
     * Reads the type, image address, rectangle and knowledge points from pair.question and the
     * answers from pair.answer. It stores what those calls return, so pair, question and answer
     * must all be non-null.
     */
    public HomeworkOneQuestion(int index, AQAPair pair) {
        super();
        this.orderIndex = index;
        this.questionType = pair.question.getType();
        this.largeImg = pair.question.getmBigbmpUrl();
        this.rectangle = pair.question.dstRect;
        this.answers = pair.answer.getAnswerStrings();
        this.knowledges = pair.question.getmKnowledgePoints();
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

    public String getLargeImg() {
        return largeImg;
    }

    public void setLargeImg(String largeImg) {
        this.largeImg = largeImg;
    }

    public QuestionRect getRectangle() {
        return rectangle;
    }

    public void setRectangle(QuestionRect rectangle) {
        this.rectangle = rectangle;
    }

    public ArrayList<String> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<String> answers) {
        this.answers = answers;
    }

    public ArrayList<String> getKnowledges() {
        return knowledges;
    }

    public void setKnowledges(ArrayList<String> knowledges) {
        this.knowledges = knowledges;
    }

    @Override
    public String toString() {
        // The JSON keys follow the getter names, such as orderIndex and largeImg, so renaming a
        // getter changes the field name in the output.
        return JSON.toJSONString(this);
    }
}
