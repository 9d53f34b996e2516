/*
 * Serializable holder for a single ClassInfo list, which is null until assigned.
 */
package com.syrorex.network.respose.classes;

import java.io.Serializable;
import java.util.List;

/**
 * 班级列表的Wraper类
 * 
 */
public class ClassesWraper implements Serializable {

	private static final long serialVersionUID = -6466541483351522365L;
	public List<ClassInfo> classes;
}
