/*
 * Builds the JSON envelope for tracking events. createBaseJson wraps the appid, what and who
 * strings and an adjusted time around a device context object from createContextJson.
 * putMacAddress2Json and putTimeStamp2Json later add fields to that nested "context" object just
 * before sending. Every timestamp adds the offset returned by getInterval. Static fields hold
 * process-wide state: a cached MAC string, and the OAID values that setOaid stores and every later
 * context object copies.
 */
package com.reyun.game.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.reyun.game.sdk.SDKConst;
import com.reyun.game.utils.SDKSpTool;

import org.json.JSONException;
import org.json.JSONObject;

public class DataContextUtil {
	/**
	 * Cached result of getMacAddress; stays null until the first putMacAddress2Json call.
	 */
	private static String sMacAddress;
	/**
	 * Copied into every context object as "oaid"; stays "unknown" until setOaid is called, and
	 * objects built earlier keep the old value.
	 */
	static String sOaid = "unknown";
	static boolean sIsTrackLimited;
	
	private DataContextUtil() {
	}

	public static JSONObject createBaseJson(Context context, String appId, String what, String who, String channelId) throws Exception {
		JSONObject result = new JSONObject();
		result.put("appid", appId);
		result.put("who", who);
		result.put("what", what);
		// "when" and create_timestamp each read System.currentTimeMillis separately, so they can
		// differ by a few milliseconds; both add the stored interval, e.g. a stored 2000 shifts
		// them two seconds later.
		result.put("when", CommonUtil.getTime(System.currentTimeMillis() + getInterval(context)));
		result.put("context", createContextJson(context, what, channelId, who));
		return result;
	}
	
	public static JSONObject createContextJson(Context context, String what, String channelId, String who) throws Exception {
		JSONObject jsonObject = new JSONObject();
		
		jsonObject.put("app_version", CommonUtil.getVersion(context));
		jsonObject.put("channelid", channelId);
		jsonObject.put("ryosversion", Build.VERSION.RELEASE);
		jsonObject.put("rydevicetype", Build.MODEL);
		jsonObject.put("ryandroid8version", Build.VERSION.SDK_INT);
		jsonObject.put("carrier", CommonUtil.getOperatorName(context));
		jsonObject.put("pkgname", CommonUtil.getPackageName(context));
		jsonObject.put("lib_version", SDKConst.ry_sdk_version);
		jsonObject.put("model", Build.MODEL);
		// Stored as one of two fixed strings rather than a boolean.
		jsonObject.put("istablet", CommonUtil.isTablet(context) ? "table" : "phone");
		jsonObject.put("ryos", SDKConst.ry_sdk_name);
		jsonObject.put("imei", CommonUtil.getDeviceID(context));
		jsonObject.put("lib", SDKConst.ry_sdk_name);
		jsonObject.put("tz", CommonUtil.getTimeZone());
		jsonObject.put("manufacturer", Build.MANUFACTURER);
		jsonObject.put("create_timestamp", System.currentTimeMillis() + getInterval(context));

		jsonObject.put("resolution", CommonUtil.getPhoneResolution(context));
		jsonObject.put("androidid", CommonUtil.getAndroidId(context));
		jsonObject.put("network_type", CommonUtil.getConnectType(context));
		jsonObject.put("deviceid", CommonUtil.getDeviceID(context));
		jsonObject.put("bd_vid", CommonUtil.getBdid(context));

		jsonObject.put("ipv6", CommonUtil.getDeviceIpv6());
		
		jsonObject.put("oaid", sOaid);
		jsonObject.put("oaid_limited", sIsTrackLimited);

		jsonObject.put("imei2", CommonUtil.getImei2(context));
		jsonObject.put("meid", CommonUtil.getMeid(context));
		jsonObject.put("screen_brightness", CommonUtil.getScreenBrightness(context));
		jsonObject.put("audio_volume", CommonUtil.getVolume(context));
		jsonObject.put("ucid", DataContextUtil.getAndroid_UCId(context));
		jsonObject.put("ukid", DataContextUtil.getAndroid_UKId(context));
		
		return jsonObject;
	}

	public static String getAndroid_UCId(Context context) {
		// Reads a system setting by a fixed key; a missing key yields null, which becomes
		// "unknown" so the JSON field is always a string.
		String ucid = Settings.System.getString(context.getContentResolver(),"mqBRboGZkQPcAkyk");
		if(ucid == null){
			ucid = "unknown";
		}
		return ucid;
	}

	public static String getAndroid_UKId(Context context) {
		String ukid = Settings.System.getString(context.getContentResolver(),"1tddpn2gj8wdu");
		if(ukid == null){
			ukid = "unknown";
		}
		return ukid;
	}
	
	/**
	 * Returns a millisecond offset kept in preferences (file "game_interval", key "interval"), or
	 * 0 when none is stored or context is null; every timestamp in this class adds it.
	 */
	private static long getInterval(Context context){
		long interval = 0;
		if(context != null){
			interval = SDKSpTool.GetLong(context, "game_interval", "interval", 0L);
		}
		return interval;
	}
	
	private static String getMacAddress(Context context){
		// Re-queries only when the cache holds no usable value, so an address found once is reused
		// for the life of the process.
		if (CommonUtil.isNullOrEmpty(sMacAddress) || sMacAddress.equals("unknown")) {
			sMacAddress = CommonUtil.getLocalMacAddress(context);
		}
		// A first result starting with "02:00:00" or equal to "unknown" triggers a second,
		// different lookup, and whatever it returns replaces the cache.
		if (!CommonUtil.isNullOrEmpty(sMacAddress) && (sMacAddress.startsWith(
				"02:00:00") || sMacAddress.equals("unknown"))) {
			sMacAddress = CommonUtil.getLocalMacAddressForAndroid6();
		}
		return sMacAddress;
	}
	
	/**
	 * Writes "mac" into the nested "context" object that createBaseJson produced; objects without
	 * one are left untouched, and a JSON error is only printed.
	 */
	public static void putMacAddress2Json(JSONObject jsonObject, Context context) {
		JSONObject contextJson = jsonObject.optJSONObject("context");
		if (contextJson != null) {
			try {
				contextJson.put("mac", getMacAddress(context));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Adds a send-time "timestamp" next to the build-time create_timestamp, using the same
	 * interval offset; like putMacAddress2Json it needs the nested "context" object.
	 */
	public static void putTimeStamp2Json(JSONObject jsonObject, Context context) {
		JSONObject contextJson = jsonObject.optJSONObject("context");
		if (contextJson != null) {
			try {
				contextJson.put("timestamp", System.currentTimeMillis() + getInterval(context));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Affects only context objects created afterwards; both fields are plain statics with no
	 * synchronization.
	 */
	public static void setOaid(String oaid, boolean isTrackLimited) {
		sOaid = oaid;
		sIsTrackLimited = isTrackLimited;
	}
}
