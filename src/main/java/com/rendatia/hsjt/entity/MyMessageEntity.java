/*
 * Read-only record of three strings; with no setters, each stays null until deserialisation fills
 * it.
 */
package com.rendatia.hsjt.entity;

/**
 * 我的消息实体（gettuiManage/getMessageList）
 */
public class MyMessageEntity {

	private String id;
	private String content;
	private String createTime;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}
}
