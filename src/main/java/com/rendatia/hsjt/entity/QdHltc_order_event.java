/*
 * Carries an int orderStatus, assigned by a same-named void method, not a constructor.
 */
package com.rendatia.hsjt.entity;

/**
 * 首页强电_护理 护理服务项目下各订单的发布状态
 *
 */
public class QdHltc_order_event {
	public int  orderStatus;
	public void QdHltc_order_event(int orderStatus) {
	    this.orderStatus = orderStatus;
	}
}
