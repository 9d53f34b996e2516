/*
 * Serializable holder whose only field, classVo, carries one ClassInfo.
 */
package com.syrorex.network.respose.classes;

import java.io.Serializable;

public class ClassWraper implements Serializable {
	private static final long serialVersionUID = 3655998450992284628L;
	public ClassInfo classVo;
}
