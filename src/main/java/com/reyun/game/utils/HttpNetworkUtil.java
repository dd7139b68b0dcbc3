/*
 * Turns API requests into runnables and queues them on the SDKWorkHandler for the given business
 * type. SDKConst.USE_TCP picks the transport. With it set, requests go through the shared
 * SDKDataSyncer socket connection, with the listener wrapped in TrackingHttpListenerProxy.
 * Otherwise they go as an SDKHttp request to an HTTPS URL built from the api path. The post
 * methods first stamp the MAC address and send time into the payload's context object.
 */
package com.reyun.game.utils;

import android.content.Context;

import com.reyun.game.common.DataContextUtil;
import com.reyun.game.sdk.SDKConst;
import com.reyun.game.sdk.SDKWorkHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpNetworkUtil {
	/**
	 * context is not read here; get sends no body, so the TCP frame carries only the api byte.
	 */
	public static void get(Context context, String api, SDKHttp.ISDKHttpListener listener, SDKConst.BusinessType type) {
		Runnable runnable;
		if (SDKConst.USE_TCP) {
			SDKDataSyncer dataSyncer = SDKDataSyncer.getInstance("slog.reyun.com", 6783);
			runnable = dataSyncer.getRunnable(api, null, new TrackingHttpListenerProxy(listener, api));
		} else {
			runnable = SDKHttp.get("https://log.reyun.com/" + api, listener);
		}
		SDKWorkHandler.getInstance(type).postRunnableSafely(runnable);
	}
	
	/**
	 * Only postJson uses this; an api starting with "pkgInfo" goes to a fixed receive path, and
	 * any other api is appended to the base URL.
	 */
	private static String getAbsoluteUrl(String api, SDKConst.BusinessType type) {
		if (api.startsWith("pkgInfo")) {
			return "https://log.reyun.com/receive/pkginfo";
		}
		return "https://log.reyun.com/" + api;
	}
	
	public static void postBatchJson(Context context, String api, JSONObject jsonObject, SDKHttp.ISDKHttpListener listener, SDKConst.BusinessType type) {
		// Each element of the "data" array gets its own mac and timestamp; a payload without a
		// "data" array is sent unchanged.
		JSONArray jsonArray = jsonObject.optJSONArray("data");
		if (jsonArray != null) {
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject item = (JSONObject) jsonArray.get(i);
					DataContextUtil.putMacAddress2Json(item, context);
					DataContextUtil.putTimeStamp2Json(item, context);
				}
			} catch (JSONException e) {
				//ignored
			}
		}
		Runnable runnable;
		if (SDKConst.USE_TCP) {
			// The host and port passed to getInstance matter only on its first call; after that
			// the existing syncer is returned.
			SDKDataSyncer dataSyncer = SDKDataSyncer.getInstance("slog.reyun.com", 6783);
			runnable = dataSyncer.getRunnable(api, jsonObject.toString(), new TrackingHttpListenerProxy(listener, api));
		} else {
			runnable = SDKHttp.postJson("https://log.reyun.com/" + api, jsonObject.toString(), listener);
		}
		SDKWorkHandler.getInstance(type).postRunnableSafely(runnable);
	}
	
	public static void postJson(Context context, String api, JSONObject jsonObject, SDKHttp.ISDKHttpListener listener, SDKConst.BusinessType type) {
		DataContextUtil.putMacAddress2Json(jsonObject, context);
		DataContextUtil.putTimeStamp2Json(jsonObject, context);
		Runnable runnable;
		if (SDKConst.USE_TCP) {
			SDKDataSyncer dataSyncer = SDKDataSyncer.getInstance("slog.reyun.com", 6783);
			runnable = dataSyncer.getRunnable(api, jsonObject.toString(), new TrackingHttpListenerProxy(listener, api));
		} else {
			String absoluteUrl = getAbsoluteUrl(api, type);
			runnable = SDKHttp.postJson(absoluteUrl, jsonObject.toString(), listener);
		}
		SDKWorkHandler.getInstance(type).postRunnableSafely(runnable);
	}
}
