/*
 * Fixes the response type of CustomHttpResponseHandler to ReturnInfo, the server's common
 * envelope, for all subclasses.
 */
package com.rendatia.bhbase.http;

import com.loopj.android.http.CustomHttpResponseHandler;

/**
 * 把服务器的返回解析为 ReturnInfo 的回调基类。
 */
public class BaseResponseHandler extends CustomHttpResponseHandler<ReturnInfo> {

	public BaseResponseHandler(Class<ReturnInfo> entityClass) {
		super(entityClass);
	}
}
