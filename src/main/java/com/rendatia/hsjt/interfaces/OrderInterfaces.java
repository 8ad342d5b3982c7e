/*
 * Callback contract taking an integer order status and an order ID string.
 */
package com.rendatia.hsjt.interfaces;

public interface OrderInterfaces {
	abstract void onOrderItem(int order_status,String order_id);

}
