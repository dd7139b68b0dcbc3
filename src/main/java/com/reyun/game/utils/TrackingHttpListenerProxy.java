/*
 * Sits between the HTTP transport and an optional listener: it logs each result together with the
 * api name, then forwards the result.
 */
package com.reyun.game.utils;

import com.reyun.game.common.CommonUtil;

import java.util.Arrays;

/** @description: Logs a tracking api's answer and hands it on without its trailing "\r\n" */
public class TrackingHttpListenerProxy implements SDKHttp.ISDKHttpListener {
	private final SDKHttp.ISDKHttpListener listener;
	private final String api;

	public TrackingHttpListenerProxy(SDKHttp.ISDKHttpListener listener, String api) {
		this.listener = listener;
		this.api = api;
	}

	@Override
	public void onSuccess(int statusCode, byte[] data) {
		// Always drops the last two bytes without checking what they are: "ok\r\n" (4 bytes)
		// becomes "ok" (2 bytes).
		byte[] body = Arrays.copyOf(data, data.length - 2);
		CommonUtil.logi("Tracking", "api " + api + " answered: " + new String(body));
		if (listener != null) listener.onSuccess(statusCode, body);
	}

	@Override
	public void onFailure(Throwable throwable, String message) {
		CommonUtil.logi("Tracking", "api " + api + " failed: " + message);
		if (listener != null) listener.onFailure(throwable, message);
	}
}
