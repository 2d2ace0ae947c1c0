/*
 * Data holder for a contact card's invite counts, times and two lists; only inviteList can be read
 * back, and every other value shows up only in toString.
 */
package com.fenrelix.aicontact.card;

import java.util.ArrayList;
import java.util.List;

public class ContactCard {
	
	private int friendTime;
	
	private int totalFriendTime;
	
	private int waitOpenPos;
	
	private int invitedNum;
	
	private int maxNum;
	
	/**
	 * Starts empty, so getInviteList returns null only if setInviteList was given null; the getter
	 * returns the list held in the field, not a copy.
	 */
	private List inviteList = new ArrayList();
	
	private List funcList = new ArrayList();

	public List getInviteList() {
		return inviteList;
	}

	public void setFriendTime(int friendTime) {
		this.friendTime = friendTime;
	}

	public void setInviteList(List inviteList) {
		this.inviteList = inviteList;
	}

	public void setTotalFriendTime(int totalFriendTime) {
		this.totalFriendTime = totalFriendTime;
	}

	public void setInvitedNum(int invitedNum) {
		this.invitedNum = invitedNum;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	@Override
	public String toString() {
		return "ContactCard [friendTime=" + friendTime + ", totalFriendTime="
				+ totalFriendTime + ", waitOpenPos=" + waitOpenPos
				+ ", invitedNum=" + invitedNum + ", maxNum=" + maxNum
				+ ", inviteList=" + inviteList + ", funcList=" + funcList
				+ "]";
	}
}
