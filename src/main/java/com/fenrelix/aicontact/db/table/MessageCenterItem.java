/*
 * Stores one pushed message in Afinal table message_center_item: target and target kind, server
 * message id, channel type, title, body, creation time, and integer flags for where the message
 * jumps to and how it is displayed. The fields are public and also have getters and setters, so
 * both forms of access reach the same values. The field set is the same as MessagePushed but maps
 * to a different table, so a schema change in one class does not carry over to the other.
 */
package com.fenrelix.aicontact.db.table;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "message_center_item")
public class MessageCenterItem {
	/**
	 * Declares id as the primary-key column named id.
	 */
	@Id(column = "id")
	public int id;

	public String aimID;//推送目标(呼叫天线有可能是银行，则存的是银行的id)
	public int aimType;//推送目标类型(推送类型，比如APP，银行，天线)
	/**
	 * The server-side id, separate from the local primary key id.
	 */
	public int msgId;//消息服务器中消息id
	public int msgType;//消息类型（微信，短信）
	public String msgContent;//消息内容
	public String title;//消息标题
	public long createTime;//消息创建时间
	/**
	 * Holds a numeric code. Nothing in this class limits it to the listed values.
	 */
	public int msgJumpAddress;//消息跳转地址（跳转到聊天或者其他，跳转到哪，通过activity名）1.聊天，2.应用，3.天线
	/**
	 * Kept as an int. This class does no boolean conversion, so callers decide which values mean
	 * shown.
	 */
	public int isShow;//是否显示（只是首页显示标签），true 显示，false 不显示
	/**
	 * Also an int. Any true or false meaning depends on the values callers store.
	 */
	public int showWay;//显示方式（点击推送每次是否都会跳转），true 则显示跳转，false 则不显示跳转,此标签用于处理不跳转的标签，跳转为true
	public int msgDisplayAddress;//显示位置（比如在精选）
	
	public String getAimID() {
		return aimID;
	}
	public int getAimType() {
		return aimType;
	}
	public long getCreateTime() {
		return createTime;
	}
	public int getId() {
		return id;
	}
	public int getIsShow() {
		return isShow;
	}
	public String getMsgContent() {
		return msgContent;
	}
	public int getMsgDisplayAddress() {
		return msgDisplayAddress;
	}
	public int getMsgId() {
		return msgId;
	}
	public int getMsgJumpAddress() {
		return msgJumpAddress;
	}
	public int getMsgType() {
		return msgType;
	}
	public int getShowWay() {
		return showWay;
	}
	public String getTitle() {
		return title;
	}
	public void setAimID(String aimID) {
		this.aimID = aimID;
	}
	public void setAimType(int aimType) {
		this.aimType = aimType;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
	public void setMsgDisplayAddress(int msgDisplayAddress) {
		this.msgDisplayAddress = msgDisplayAddress;
	}
	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}
	public void setMsgJumpAddress(int msgJumpAddress) {
		this.msgJumpAddress = msgJumpAddress;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	public void setShowWay(int showWay) {
		this.showWay = showWay;
	}
	public void setTitle(String title) {
		this.title = title;
	}


}
