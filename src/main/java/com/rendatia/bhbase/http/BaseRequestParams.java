/*
 * Base for request params; the setBaseParams hook currently returns its argument unchanged.
 */
package com.rendatia.bhbase.http;

import com.loopj.android.http.RequestParams;

/**
 * 所有请求参数的基类。
 */
public class BaseRequestParams extends RequestParams {

	/**
	 * 添加公共参数后返回同一对象；目前没有公共参数。
	 */
	public RequestParams setBaseParams(RequestParams requestParams) {
		return requestParams;
	}
}
