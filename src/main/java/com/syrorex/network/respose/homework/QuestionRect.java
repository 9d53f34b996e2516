package com.syrorex.network.respose.homework;

/**
 * A question's rectangle on the homework photo, in pixels: from pre-cut, and sent back with each
 * arranged question.
 */
public class QuestionRect {

	/**
	 * Pixel values on the homework photo. They are ints, so values from a scaled view must be
	 * rounded before they are set.
	 */
	private int x;

	private int y;

	private int width;

	private int height;

	public QuestionRect() {
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
