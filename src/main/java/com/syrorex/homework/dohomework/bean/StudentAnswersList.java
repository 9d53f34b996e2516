/*
 * Wraps the per-question answers in one list; toString gives that list as JSON, URL-encoded with
 * Constant.CHARACTER_ENCODING, or an empty string if the encoding is unsupported.
 */
package com.syrorex.homework.dohomework.bean;

import com.alibaba.fastjson.JSON;
import com.syrorex.common.Constant;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class StudentAnswersList implements Serializable{

	private static final long serialVersionUID = 4689585896389411036L;

	public List<StudentAnswerVo> questionResults;
	
	
	
	public String toString(){
		String param = "";
		try {
			param = URLEncoder.encode(JSON.toJSONString(this), Constant.CHARACTER_ENCODING);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return param;
	}
	
}
