/*
 * Carries an int result, assigned by a same-named void method, not a constructor.
 */
package com.rendatia.hsjt.entity;

public class onFinishEvent {
	
	/** 扫描结果 */
	public int  result;
	
	public void onFinishEvent(int result) {
	    this.result = result;
	}
}
