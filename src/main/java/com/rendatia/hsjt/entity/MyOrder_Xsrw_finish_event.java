/*
 * Carries an int position, assigned by a same-named void method, not a constructor.
 */
package com.rendatia.hsjt.entity;

public class MyOrder_Xsrw_finish_event {
    public int position;
	public void MyOrder_Xsrw_finish_event(int position) {
		this.position = position;
	}
}
