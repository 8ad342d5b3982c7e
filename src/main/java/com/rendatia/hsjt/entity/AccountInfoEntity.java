/*
 * Plain holder of two string values, each with a getter and setter; the values are stored as
 * given, without numeric parsing.
 */
package com.rendatia.hsjt.entity;

/**
 * 账户信息实体（accountManage/getAccountInfo）：余额 amout、积分 score
 */
public class AccountInfoEntity {

	private String amout;
	private String score;

	public String getAmout() {
		return amout;
	}

	public void setAmout(String amout) {
		this.amout = amout;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
