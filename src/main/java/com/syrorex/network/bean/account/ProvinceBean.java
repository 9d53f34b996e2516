/*
 * Serializable province record with an id, short and full names, a CityBean array and a single
 * char field.
 */
package com.syrorex.network.bean.account;

import java.io.Serializable;

/** 省级别实体 */
public class ProvinceBean implements Serializable {

	private static final long serialVersionUID = -5138113500481329989L;

	public String pid;// 省级别id

	public String sn;// 省简称

	public String fn;// 省全称

	public CityBean[] sub;// 市

	public char f;// 首字母

}
