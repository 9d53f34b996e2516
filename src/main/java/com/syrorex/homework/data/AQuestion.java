/*
 * Describes one question by its image string, an optional larger image URL, a type code and a list
 * of knowledge points. dstRect holds the region cut from the page for marking. The type starts at
 * 0, which matches none of the codes 1 to 4 until setType is called.
 */
package com.syrorex.homework.data;

import com.syrorex.network.respose.homework.QuestionRect;

import java.util.ArrayList;

public class AQuestion {

	private int mType = 0;
	private String mQuestionBmp;

	private ArrayList<String> mKnowledgePoints = new ArrayList<String>();
	
	// 查看题目用的
	private String mBigbmpUrl;
	
	// 批阅时用到
	/**题目切图区域*/
	public QuestionRect dstRect;

	public AQuestion(String bitmap, String bigbmpUrl) {
		mQuestionBmp = bitmap;
		mBigbmpUrl = bigbmpUrl;
	}
	
	public ArrayList<String> getmKnowledgePoints() {
		return mKnowledgePoints;
	}

	/**
	 * Keeps the given list itself in place of the empty default; null is accepted as is.
	 */
	public void setmKnowledgePoints(ArrayList<String> mKnowledgePoints) {
		this.mKnowledgePoints = mKnowledgePoints;
	}
	
	public String getQuestionBitmap(){
		return mQuestionBmp;
	}

	public void setType(int type) {
		mType = type;
	}

	public int getType() {
		return mType;
	}

	public String getmBigbmpUrl() {
		return mBigbmpUrl;
	}

	public void setmBigbmpUrl(String mBigbmpUrl) {
		this.mBigbmpUrl = mBigbmpUrl;
	}
}
