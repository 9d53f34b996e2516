package com.syrorex.network.respose.homework;

import com.syrorex.network.respose.Response;

/**
 * 作业布置
 * 
 */
public class HomeworkArrangeResponse extends Response {
}
