/*
 * Starts the tracking SDK and sends its three events. Init stores the application context, key and
 * channel in static fields, registers activity callbacks and sends "startup"; the duration setters
 * reuse those fields, so init must run first. Every event goes through send, which builds the base
 * JSON, puts the event's own values into its "context" object and posts it to "receive/<event>".
 */
package com.reyun.game.sdk;

import android.app.Application;
import android.content.Context;

import com.reyun.game.common.CommonUtil;
import com.reyun.game.common.DataContextUtil;
import com.reyun.game.utils.HttpNetworkUtil;
import com.reyun.game.utils.SDKActivityLifecycleCallbacks;

import org.json.JSONObject;

/** @description: Entry of the game-tracking SDK: startup, page and app duration events */
public class Tracking {
	private static Context sContext;
	private static String sAppKey;
	private static String sChannelId;
	private static Application sRegisteredApp;

	public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
		sContext = context.getApplicationContext();
		sAppKey = appKey;
		sChannelId = channelId;
		// Registers only for an Application not registered before, so a second init call does not
		// add a second set of callbacks.
		if (sContext instanceof Application && sRegisteredApp != sContext) {
			sRegisteredApp = (Application) sContext;
			sRegisteredApp.registerActivityLifecycleCallbacks(new SDKActivityLifecycleCallbacks());
		}
		send("startup");
	}

	public static void setPageDuration(String pageName, long duration) {
		send("pageduration", "pagename", pageName, "duration", duration);
	}

	public static void setAppDuration(long duration) {
		send("appduration", "duration", duration);
	}

	/** extra: the event's own values as name, value pairs, put into its "context" */
	private static void send(String what, Object... extra) {
		try {
			JSONObject json = DataContextUtil.createBaseJson(sContext, sAppKey, what, "unknown", sChannelId);
			JSONObject context = json.getJSONObject("context");
			// Reads the items in pairs and ignores a trailing odd item: ("pagename", "home",
			// "duration", 12L) sets pagename="home" and duration=12.
			for (int i = 0; i + 1 < extra.length; i += 2) {
				context.put((String) extra[i], extra[i + 1]);
			}
			HttpNetworkUtil.postJson(sContext, "receive/" + what, json, null, SDKConst.BusinessType.Tracking);
		} catch (Exception e) {
			CommonUtil.logi("Tracking", what + " not sent: " + e);
		}
	}

	public static void setUseTcp(boolean useTcp) {
		SDKConst.USE_TCP = useTcp;
	}

	/**
	 * Matches on the suffix, so a full path works too: "receive/pageduration" gives 2, and any
	 * other api gives 0.
	 */
	public static byte mapApi2Byte(String api) {
		if (api.endsWith("startup")) return 1;
		if (api.endsWith("pageduration")) return 2;
		if (api.endsWith("appduration")) return 3;
		return 0;
	}
}
