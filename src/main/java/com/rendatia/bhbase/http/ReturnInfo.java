package com.rendatia.bhbase.http;

/**
 * 服务器返回的统一结构：flag 为 0 表示成功，mainData 为数据（JSON 字符串），errorInfo 为错误信息。
 */
public class ReturnInfo {

	public int flag;
	public String mainData;
	public String errorInfo;
	public String attachData1;
}
