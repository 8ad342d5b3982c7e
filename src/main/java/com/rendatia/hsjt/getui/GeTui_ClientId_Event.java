/*
 * Wraps one client ID string, which the constructor stores as given, null included.
 */
package com.rendatia.hsjt.getui;

public class GeTui_ClientId_Event {

	public String clientId = "";

	public GeTui_ClientId_Event(String clientId) {
		this.clientId = clientId;

	}

}
