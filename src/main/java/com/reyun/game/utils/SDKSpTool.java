/*
 * Reads a long from a private SharedPreferences file and returns defValue when the key is absent.
 */
package com.reyun.game.utils;

import android.content.Context;

/** @description: Reads the SDK's values kept in SharedPreferences */
public class SDKSpTool {
	public static long GetLong(Context context, String spName, String key, long defValue) {
		return context.getSharedPreferences(spName, Context.MODE_PRIVATE).getLong(key, defValue);
	}
}
