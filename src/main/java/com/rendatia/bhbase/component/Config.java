package com.rendatia.bhbase.component;

import android.os.Environment;

/**
 * 全局配置：调试开关、日志与缓存目录、服务器地址。
 */
public class Config {

	/** 调试模式：打开时写日志到 DEBUG_DIR */
	public static boolean DEBUG = false;

	/** sdcard 上的应用目录 */
	private static final String ROOT_DIR = Environment.getExternalStorageDirectory().getPath() + "/hsjt/";

	/** 日志目录，以 '/' 结尾 */
	public static String DEBUG_DIR = ROOT_DIR + "debug/";

	/** 缓存目录 */
	public static String CACHE_DIR = ROOT_DIR + "cache/";

	/** 服务器地址，所有请求都 POST 到这里；可由系统属性 hsjt.baseUrl 指定 */
	public static String BASE_URL = System.getProperty("hsjt.baseUrl", "http://127.0.0.1:8080/");
}
