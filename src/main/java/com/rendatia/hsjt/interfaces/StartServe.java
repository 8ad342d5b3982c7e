/*
 * Callback contract to start, finish or cancel an order by ID; finishing and cancelling also pass
 * a status.
 */
package com.rendatia.hsjt.interfaces;

public interface StartServe {

	abstract void startServe(String order_id);

	abstract void finishOrder(int status, String order_id);

	abstract void cancleOrder(int status,String order_id);
}
