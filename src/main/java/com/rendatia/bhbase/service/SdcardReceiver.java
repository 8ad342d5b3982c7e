/*
 * On each broadcast it receives, reads the external storage state again and stores two flags in
 * GlobalParams.
 */
package com.rendatia.bhbase.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.rendatia.bhbase.utils.GlobalParams;

/**
 * 监听 sdcard 的挂载与移除，更新 GlobalParams 中的 sdcard 状态。
 */
public class SdcardReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String state = Environment.getExternalStorageState();
		// A read-only mount counts as present but not writable. Any other state, such as removed
		// or unmounted, clears both flags.
		boolean exist = Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
		GlobalParams.getInstance().setExistSdcard(exist);
		GlobalParams.getInstance().setCanWriteSdcard(Environment.MEDIA_MOUNTED.equals(state));
	}
}
