/*
 * Stores one call-log row mapped by Afinal to table Anycall_CallRecord. It holds the local
 * account, the other party's name and number, start time, duration, and integer codes for
 * category, direction and contact status. The accessors only get and set values and check nothing,
 * so callers must supply valid codes.
 */
package com.fenrelix.aicontact.db.table;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "Anycall_CallRecord")
public class CallRecord {
	private String account;//redphone账号
	private String name;//通话用户的名字
	private String phone;//通话用户的号码
	private int id;
	/**
	 * CallType 用于分类type，
	 * 同type用sysid来对应手机的call_log表对应id字段，
	 * 回拨type来对应e8天线的id
	 */
	private int type;//call type,0:universal,1:callback
	/**
	 * Its meaning depends on type, so always read it together with type.
	 */
	private int sysId;
	private long callTime;//通话开始时间，电话通通话时长为0，不需要判断当连接建立获取时间
	private int duration;//通话时长，电话通呼出电话时间为0，中间件，当电话去电默认建立挂断时间，呼出电话默认已建立时，这里就使用开始时间和结束时间判断
	/**
	 * This is separate from type: callType records direction or outcome, while type selects the
	 * category.
	 */
	private int callType;//call type,1:来电，2：去电，3：未接，4：取消
	/**
	 * Stored as an int flag rather than a boolean.
	 */
	private int isContact;//是否为电话簿联系人：0，1；

	public String getAccount() {
		return account;
	}
	public long getCallTime() {
		return callTime;
	}
	public int getCallType() {
		return callType;
	}
	public int getDuration() {
		return duration;
	}
	public int getId() {
		return id;
	}
	public int getIsContact() {
		return isContact;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	public int getSysId() {
		return sysId;
	}
	public int getType() {
		return type;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public void setCallTime(long callTime) {
		this.callTime = callTime;
	}
	public void setCallType(int callType) {
		this.callType = callType;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIsContact(int isContact) {
		this.isContact = isContact;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setSysId(int sysId) {
		this.sysId = sysId;
	}
	public void setType(int type) {
		this.type = type;
	}
}
