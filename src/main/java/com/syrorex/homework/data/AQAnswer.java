/*
 * Turns one answer into a list of strings based on the type code set through setType. Choice flags
 * A to D become letters, and the judgement code becomes "1" or "0". For fill-blank and written
 * answers, the URL list is copied. Callers must set the type before reading the strings, and each
 * read rebuilds the list.
 */
package com.syrorex.homework.data;

import java.util.ArrayList;

public class AQAnswer {

	public boolean A;
	public boolean B;
	public boolean C;
	public boolean D;

	// 0-cuo 1-dui
	public int correct = -1;

	// 作业提交时的答案需要的字段
	public ArrayList<String> answerUrls = new ArrayList<String>();

	// 批阅时需要的字段
	public ArrayList<String> answerBitmaps = new ArrayList<String>();

	/**
	 * The same list is cleared and refilled on every call, so a list returned earlier changes when
	 * getAnswerStrings is called again.
	 */
	private ArrayList<String> answerStrings = new ArrayList<String>();

	// 根据题目类型生成答案
	private int mType;

	public void setType(int type) {
		mType = type;
	}

	public int getType() {
		return mType;
	}

	public ArrayList<String> getAnswerStrings() {
		answerStrings.clear();
		// An unknown type, including the default 0, matches no case and returns an empty list.
		switch (mType) {
		case HomeworkContants.QUESTION_TYPE_CHOICE:
			generateChoiceAnswer();
			break;
		case HomeworkContants.QUESTION_TYPE_JUDGE:
			generateJudgeAnswer();
			break;
		// There is no break here, so a written answer falls through and is built the same way as a
		// fill-blank answer.
		case HomeworkContants.QUESTION_TYPE_ANSWER:
			
		case HomeworkContants.QUESTION_TYPE_FILLBLANK:
			generateAnswerAnswer();
			break;
		}

		return answerStrings;
	}

	private void generateAnswerAnswer() {
		for (String url : answerUrls) {
			answerStrings.add(url);
		}
	}

	private void generateJudgeAnswer() {
		if (1 == correct) {
			answerStrings.add("1");
		} else if (0 == correct) {
			answerStrings.add("0");
		} else {
			answerStrings.add("0");
		}
	}

	/**
	 * Letters are added in A-to-D order, so with A and C set the list is [A, C]; with no flag set
	 * it stays empty.
	 */
	private void generateChoiceAnswer() {
		if (A) {
			answerStrings.add("A");
		}
		if (B) {
			answerStrings.add("B");
		}
		if (C) {
			answerStrings.add("C");
		}
		if (D) {
			answerStrings.add("D");
		}
	}

}
