/*
 * Wraps one payload string, which the constructor stores as given, null included.
 */
package com.rendatia.hsjt.getui;

public class Getui_PyaloadData_Event {
	public String payloadData = "";

	 
		public Getui_PyaloadData_Event(String payloadData) {
			this.payloadData=payloadData;

				}
}
