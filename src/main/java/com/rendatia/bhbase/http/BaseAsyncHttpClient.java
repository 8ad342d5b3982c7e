/*
 * Extends AsyncHttpClient so that every request is a POST to Config.BASE_URL, remembered under a
 * random UUID. postOnBaseUrl stores the context, params and handler, sends them, and returns the
 * id. repost looks up the id and sends the same stored triple again, with the same handler. The
 * map is only used under its own lock, and the shown code never removes entries.
 */
package com.rendatia.bhbase.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.rendatia.bhbase.component.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 所有请求都 POST 到 Config.BASE_URL。每个请求有一个 id，凭 id 可以重新发送（重新加载）。
 */
public class BaseAsyncHttpClient extends AsyncHttpClient {

	private final Map<String, Request> requests = new HashMap<String, Request>();

	public BaseAsyncHttpClient() {
		super();
	}

	/**
	 * 发送请求，返回请求 id。
	 */
	public String postOnBaseUrl(Context context, RequestParams params, BaseResponseHandler handler) {
		String requestId = UUID.randomUUID().toString();
		Request request = new Request(context, params, handler);
		synchronized (requests) {
			requests.put(requestId, request);
		}
		send(request);
		return requestId;
	}

	/**
	 * 按 id 重新发送之前的请求。
	 */
	public void repost(String requestId) {
		Request request;
		synchronized (requests) {
			request = requests.get(requestId);
		}
		// An unknown id is ignored and nothing is sent.
		if (request != null) {
			send(request);
		}
	}

	private void send(Request request) {
		// BASE_URL is read on each send, so a repost goes to the value current at that moment.
		post(request.context, Config.BASE_URL, request.params, request.handler);
	}

	private static class Request {
		final Context context;
		final RequestParams params;
		final BaseResponseHandler handler;

		Request(Context context, RequestParams params, BaseResponseHandler handler) {
			this.context = context;
			this.params = params;
			this.handler = handler;
		}
	}
}
