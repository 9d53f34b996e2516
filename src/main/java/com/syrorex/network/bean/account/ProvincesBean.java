/*
 * Serializable wrapper whose only field is a list of ProvinceBean entries.
 */
package com.syrorex.network.bean.account;

import java.io.Serializable;
import java.util.List;

/** 学校的省级别实体 */
public class ProvincesBean implements Serializable {

	private static final long serialVersionUID = 7562374984304866159L;
	
	public List<ProvinceBean> provinces;// 省列表 

}
