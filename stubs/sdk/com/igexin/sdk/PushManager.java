/*
 * Stand-in for the push SDK (com.igexin.sdk.PushManager), written for this project: it is not the
 * SDK and connects to no push service. initialize() gives this install a client id (made once,
 * kept in the app's SharedPreferences) and delivers it as the SDK does: a broadcast to this app
 * with action "com.igexin.sdk.action.YOUR_GETUI_APP_ID", int extra "action" =
 * PushConsts.GET_CLIENTID and String extra "clientid".
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

	public static final String ACTION = "com.igexin.sdk.action.YOUR_GETUI_APP_ID";

	private static final String PREFS = "igexin_stand_in";

	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		Context app = context.getApplicationContext();
		SharedPreferences sp = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String clientId = sp.getString("clientid", null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("clientid", clientId).commit();
		}
		Intent intent = new Intent(ACTION).setPackage(app.getPackageName());
		intent.putExtra("action", PushConsts.GET_CLIENTID);
		intent.putExtra("clientid", clientId);
		app.sendBroadcast(intent);
	}
}
