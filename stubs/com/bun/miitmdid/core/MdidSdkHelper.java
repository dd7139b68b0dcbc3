/*
 * Answers at once with a UUID made from ANDROID_ID, not with an OAID from the device's vendor
 * service.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.supplier.IIdentifierListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** @description: Stand-in for the MSA OAID SDK, a device service: answers at once with an OAID derived from ANDROID_ID */
public class MdidSdkHelper {

	public static void InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null) {
			listener.OnSupport(false, null);
			return;
		}
		String oaid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
		listener.OnSupport(true, () -> oaid);
	}
}
