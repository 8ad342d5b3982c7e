/*
 * Passes each error message and its tag straight through to android.util.Log.e.
 */
package com.loopj.android.http.apis.smartmedical;

import android.util.Log;

/**
 * 日志工具
 */
public class LogTool {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
