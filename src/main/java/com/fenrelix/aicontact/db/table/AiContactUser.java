/*
 * Holds one cached row: an id with no accessor here and the registered mobile number.
 */
package com.fenrelix.aicontact.db.table;

/**
 * 已注册用户的号码缓存表，afinal 以 id 字段为主键
 */
public class AiContactUser {
	private int id;
	private String mobile;//已注册用户的手机号码

	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
