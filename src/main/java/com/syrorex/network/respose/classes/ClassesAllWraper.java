/*
 * Serializable holder for two separate ClassInfo lists, classes and classesH; each is null until
 * set.
 */
package com.syrorex.network.respose.classes;

import java.io.Serializable;
import java.util.List;

public class ClassesAllWraper implements Serializable {
	private static final long serialVersionUID = 6880062573997132099L;
	public List<ClassInfo> classes;
	public List<ClassInfo> classesH;
}
