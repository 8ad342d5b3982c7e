/*
 * Three string fields with no initial values; counts are kept as strings, so arithmetic needs
 * parsing first, and a field can be null before it is set.
 */
package com.rendatia.hsjt.entity;

/**
 * 考题分类实体：章节或题型名称 type、题目数 count、已做题数 completeCount。
 */
public class KaoTiLevelEntity {

	private String type;
	private String count;
	private String completeCount;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setCompleteCount(String completeCount) {
		this.completeCount = completeCount;
	}
}
