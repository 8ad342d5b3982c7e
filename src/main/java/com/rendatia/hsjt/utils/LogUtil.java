/*
 * Sends debug messages to Logcat under one fixed tag, HsjtLog.
 */
package com.rendatia.hsjt.utils;

import android.util.Log;

/**
 * log工具
 */
public class LogUtil {
    public static void showLog(String str) {
        Log.d("HsjtLog", str);
    }
}
