/*
 * Pairs an image address with its list of pre-cut QuestionRect areas; both start null and are
 * reached only through plain accessors.
 */
package com.syrorex.network.respose.homework;

import java.util.List;

public class QuestionPreCutResponseData {
	/**
	 * 原图地址
	 */
    private String img;

	/**
	 * 预切割矩形列表
	 */
    private List<QuestionRect> rectangles;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public List<QuestionRect> getRectangles() {
		return rectangles;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show up here.
	 */
	public void setRectangles(List<QuestionRect> rectangles) {
		this.rectangles = rectangles;
	}
}
