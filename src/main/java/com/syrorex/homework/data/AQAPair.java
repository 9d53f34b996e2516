/*
 * Holds one question and its answer together as two public fields.
 */
package com.syrorex.homework.data;

public class AQAPair {
	public AQuestion question;
	public AQAnswer answer;
	
	public AQAPair (AQuestion question, AQAnswer answer){
		this.question = question;
		this.answer = answer;
	}

}
