/*
 * Reply listing homework: Response plus a HomeWorkList in data.
 */
package com.syrorex.network.respose.classes.homework;

import com.syrorex.network.respose.Response;

/**
 * 作业列表
 * 
 */
public class TeacherGetHomeworkResponse extends Response {
    public HomeWorkList data;

}
