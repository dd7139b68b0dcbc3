/*
 * init only sets a flag and ignores the context, app id and key, whereas TopOn's init registers
 * the app.
 */
package com.anythink.core.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.function.Consumer;

/** @description: Stand-in for the TopOn (AnyThink) ad SDK, an ad service: loads answer at once, reach no network */
public class ATSDK {

	private static boolean inited = false;

	public static void init(Context context, String appId, String appKey) {
		inited = true;
	}

	/** Stand-in only: answers a load at once; it fails before init or with an empty id, else it fills (true). */
	public static boolean load(String placementId, Consumer<AdError> onFail) {
		if (inited && !TextUtils.isEmpty(placementId)) return true;
		onFail.accept(new AdError(inited ? "placement id is empty" : "SDK not initialized"));
		return false;
	}
}
