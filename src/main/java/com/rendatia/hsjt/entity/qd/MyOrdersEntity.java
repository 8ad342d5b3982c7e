/*
 * Adds two strings to the shared order record; both start empty, so an order without an evaluation
 * reads as "" rather than null.
 */
package com.rendatia.hsjt.entity.qd;

/**
 * 我的订单实体：订单字段之外还有评价（evaluateInfo，评分数字串）和支付方式。
 */
public class MyOrdersEntity extends QiangDanEntity {
	private String evaluateInfo = "";
	private String paymentType = "";

	public String getEvaluateInfo() {
		return evaluateInfo;
	}

	public void setEvaluateInfo(String evaluateInfo) {
		this.evaluateInfo = evaluateInfo;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}
}
