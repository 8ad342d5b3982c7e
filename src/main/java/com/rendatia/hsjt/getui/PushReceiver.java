/*
 * Turns Getui push broadcasts into EventBus events. The extras' "action" int picks the branch: a
 * message payload is decoded as UTF-8 text and posted as Getui_PyaloadData_Event, a client id is
 * posted as GeTui_ClientId_Event, and any other action posts nothing.
 */
package com.rendatia.hsjt.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.sdk.PushConsts;

import java.nio.charset.Charset;

import de.greenrobot.event.EventBus;

/**
 * 个推广播接收器：透传消息转为 Getui_PyaloadData_Event，clientid 转为 GeTui_ClientId_Event，
 * 在主线程发到 EventBus（由 NgMainTabActivity 处理）。
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// A broadcast without extras carries neither a payload nor a client id, so it is dropped.
		if (bundle == null) {
			return;
		}
		switch (bundle.getInt("action")) {
		case PushConsts.GET_MSG_DATA:
			byte[] payload = bundle.getByteArray("payload");
			if (payload != null) {
				EventBus.getDefault().post(new Getui_PyaloadData_Event(new String(payload, Charset.forName("UTF-8"))));
			}
			break;
		case PushConsts.GET_CLIENTID:
			String clientId = bundle.getString("clientid");
			EventBus.getDefault().post(new GeTui_ClientId_Event(clientId));
			break;
		default:
			break;
		}
	}
}
