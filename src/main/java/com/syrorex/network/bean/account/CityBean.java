/*
 * An empty serializable class with a fixed serialVersionUID and no fields.
 */
package com.syrorex.network.bean.account;

import java.io.Serializable;

/** 市级别实体，ProvinceBean.sub 的元素；ProvinceBean 可序列化，所以它也可序列化。 */
public class CityBean implements Serializable {

	private static final long serialVersionUID = 3306427185541063372L;

}
