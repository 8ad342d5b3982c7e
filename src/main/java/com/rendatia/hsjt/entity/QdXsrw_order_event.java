/*
 * Carries an int orderStatus, assigned by a same-named void method, not a constructor.
 */
package com.rendatia.hsjt.entity;

/**
 * 首页强电-心事任务 各订单的状态
 *
 */
public class QdXsrw_order_event {
	public int  orderStatus;
	public void QdXsrw_order_event(int orderStatus) {
	    this.orderStatus = orderStatus;
	}
}
