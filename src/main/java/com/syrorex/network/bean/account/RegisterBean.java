/*
 * Takes phone registration input once in the constructor and turns it into a form string in
 * toString. Text fields are passed through enc, the password through hashPasswd, and CommonBean's
 * parameters come last.
 */
package com.syrorex.network.bean.account;

import static com.syrorex.network.bean.account.LoginBean.enc;

import android.content.Context;

import com.syrorex.network.bean.CommonBean;

/**
 * 手机号注册参数：手机号、验证令牌、密码（与 LoginBean 同样的 MD5 形式）、身份（"0" 教师，"1" 学生）、
 * 学段、学科和真实姓名，后接公共参数。
 */
public class RegisterBean extends CommonBean {

	private String cellphone;
	private String verifyToken;
	private String pwd;
	private String utype;
	private int eduStage;
	private int subjectId;
	private String realName;

	public RegisterBean(Context context, String cellphone, String verifyToken, String pwd,
			String utype, int eduStage, int subjectId, String realName) {
		super(context);
		this.cellphone = cellphone;
		this.verifyToken = verifyToken;
		this.pwd = pwd;
		this.utype = utype;
		this.eduStage = eduStage;
		this.subjectId = subjectId;
		this.realName = realName;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("cellphone=" + enc(cellphone));
		sb.append("&verifyToken=" + enc(verifyToken));
		sb.append("&pwd=" + LoginBean.hashPasswd(pwd));
		sb.append("&utype=" + enc(utype));
		// The int fields go in as plain decimals without enc; for example, an eduStage of 3 gives
		// &eduStage=3.
		sb.append("&eduStage=" + eduStage);
		sb.append("&subjectId=" + subjectId);
		sb.append("&realName=" + enc(realName));
		// Nothing is inserted before CommonBean's part.
		sb.append(super.toString());
		return sb.toString();
	}
}
