/*
 * Carries an int orderStatus, assigned by a same-named void method, not a constructor.
 */
package com.rendatia.hsjt.entity;

/**
 * 首页强电-教陪诊 各订单的状态
 *
 */
public class QdJypz_order_event {
	public int  orderStatus;
	public void QdJypz_order_event(int orderStatus) {
	    this.orderStatus = orderStatus;
	}
}
