package com.syrorex.common;

/**
 * Getting a picture for the app. (Only the constant the homework flow needs is here; the rest of
 * the class belongs to the account screens.)
 */
public class GetPictrueProcess {

	/** Width in pixels of the stitched homework image that questions are cut from. */
	public static int PICTURE_QUESTION_WIDTH = 720;
}
