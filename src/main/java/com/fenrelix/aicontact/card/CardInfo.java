/*
 * Plain data holder for one card record, with private fields reached through accessors and a
 * toString that lists every field.
 */
package com.fenrelix.aicontact.card;

public class CardInfo {
	
	private int isUser;
	
	private int status;
	
	/**
	 * openWay and openTime have setters but no getters, so their values leave the object only
	 * through toString.
	 */
	private int openWay;
	
	private int code;
	
	
	private String nickName;
	
	private String name;
	
	private int openTime;
	
	private String photo;
	
	private String mobile;

	public int getIsUser() {
		return isUser;
	}

	public void setIsUser(int isUser) {
		this.isUser = isUser;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCode() {
		return code;
	}

	public void setOpenWay(int openWay) {
		this.openWay = openWay;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getNickName() {
		return nickName;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setOpenTime(int openTime) {
		this.openTime = openTime;
	}

	public String getPhoto() {
		return photo;
	}

	public String getMobile() {
		return mobile;
	}

	@Override
	public String toString() {
		// String fields that were never set print as null here, because concatenation turns null
		// into that text.
		return "CardInfo [isUser=" + isUser + ", status=" + status
				+ ", openWay=" + openWay + ", code=" + code + ", nickName="
				+ nickName + ", name=" + name + ", openTime=" + openTime
				+ ", photo=" + photo + ", mobile=" + mobile + "]";
	}
	
}
