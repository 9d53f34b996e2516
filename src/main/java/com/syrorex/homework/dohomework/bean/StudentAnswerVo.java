package com.syrorex.homework.dohomework.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class StudentAnswerVo implements Serializable{

	private static final long serialVersionUID = 860096559902474045L;
	public int questionType;//问题类型 1. 选择 2. 判断 3. 填空 4. 问答
	public int questionId;//问题id
	public String[] answers;//答案  选择题就一个  填空 按顺序从小到大排 答案以逗号分隔   例如: 答案1,答案2,答案3,答案4
	
	
	/**
	 * Serialized as JSON with fastjson, so all public fields appear under their own names.
	 */
	public String toString(){
		return JSON.toJSONString(this);
	}
	
}
