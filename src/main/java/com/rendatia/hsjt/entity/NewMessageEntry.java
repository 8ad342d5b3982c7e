/*
 * Both fields start as "0", so an entry with no data reads as no update and a zero total.
 */
package com.rendatia.hsjt.entity;

/**
 * 新消息标记（gettuiManage/hasUpdate）；hasUpdate 为 "1" 时有未读消息
 */
public class NewMessageEntry {

	private String hasUpdate = "0";
	private String total = "0";

	public String getHasUpdate() {
		return hasUpdate;
	}

	public void setHasUpdate(String hasUpdate) {
		this.hasUpdate = hasUpdate;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
