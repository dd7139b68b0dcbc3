/*
 * Reads device, app and network values for the tracking payload and turns every string it cannot
 * read into "unknown" instead of null or an exception. Most readers pass their result through
 * orUnknown, and the telephony readers share one helper that catches whatever the system service
 * throws. The numeric readers use -1 as their "cannot read" value. Nothing is cached, so every
 * call asks the system again and follows the current network, settings and permissions.
 */
package com.reyun.game.common;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.Function;

/** @description: Device and app values for the tracking context, "unknown" where one cannot be read */
public class CommonUtil {
	/**
	 * Every String reader here falls back to this exact string, so a missing value is never null
	 * or empty.
	 */
	private static final String UNKNOWN = "unknown";

	/**
	 * Empty counts as missing too: a blank operator name "" becomes "unknown", while any non-empty
	 * value passes through unchanged.
	 */
	private static String orUnknown(String value) {
		return isNullOrEmpty(value) ? UNKNOWN : value;
	}

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static void logi(String tag, String msg) {
		Log.i(tag, msg);
	}

	/**
	 * A new formatter is built on each call because SimpleDateFormat keeps state and is not
	 * thread-safe; with a UTC+8 default zone, 0 gives "1970-01-01 08:00:00".
	 */
	public static String getTime(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
	}

	/**
	 * Returns the zone ID, such as "Europe/Berlin", not an offset.
	 */
	public static String getTimeZone() {
		return TimeZone.getDefault().getID();
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getVersion(Context context) {
		try {
			// versionName is null when the manifest sets none, which orUnknown maps; a package
			// that cannot be found throws NameNotFoundException, which is caught below.
			return orUnknown(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (Exception e) {
			return UNKNOWN;
		}
	}

	/**
	 * Masks out the size bits of screenLayout and counts LARGE and XLARGE as tablet, because the
	 * size constants rise in the order SMALL, NORMAL, LARGE, XLARGE.
	 */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** 无 READ_PHONE_STATE 权限或系统不再开放时为 unknown */
	private static String telephony(Context context, Function<TelephonyManager, String> read) {
		try {
			// A missing service gives a NullPointerException inside read, and a missing permission
			// gives a SecurityException; every exception ends in "unknown", and so does a null or
			// empty result.
			return orUnknown(read.apply((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)));
		} catch (Exception e) {
			return UNKNOWN;
		}
	}

	public static String getOperatorName(Context context) {
		return telephony(context, TelephonyManager::getNetworkOperatorName);
	}

	public static String getDeviceID(Context context) {
		return telephony(context, TelephonyManager::getDeviceId);
	}

	public static String getImei2(Context context) {
		// The slot index is zero-based, so 1 reads the second slot.
		return telephony(context, tm -> tm.getImei(1));
	}

	public static String getMeid(Context context) {
		return telephony(context, TelephonyManager::getMeid);
	}

	public static String getAndroidId(Context context) {
		// A null ANDROID_ID maps to "unknown"; reading it needs no runtime permission.
		return orUnknown(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	/** bd_vid is Baidu's ad click id; no Android API holds it */
	public static String getBdid(Context context) {
		return UNKNOWN;
	}

	public static String getPhoneResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width first, in the current orientation, e.g. "1080*2340".
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static String getConnectType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Either the service or the active network can be missing, for example when no network is
		// up, and both cases give "unknown"; otherwise the result is a type name such as "WIFI" or
		// "MOBILE".
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null ? UNKNOWN : info.getTypeName();
	}

	public static int getScreenBrightness(Context context) {
		// The value is the system brightness setting, usually 0–255; -1 is returned when the
		// setting cannot be read.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
	}

	public static int getVolume(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The level of the media stream, counted in that stream's own steps rather than as a
		// percentage; -1 when there is no AudioManager.
		return am == null ? -1 : am.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public static String getLocalMacAddress(Context context) {
		try {
			// WifiManager is taken from the application context, because one obtained from an
			// Activity context can keep that Activity alive on older Android versions.
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return orUnknown(wm.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return UNKNOWN;
		}
	}

	/** Android 6 起 WifiInfo 只给 02:00:00:00:00:00，改读网卡的硬件地址 */
	public static String getLocalMacAddressForAndroid6() {
		try {
			// Returns the first interface, in the order NetworkInterface lists them, whose
			// hardware address has exactly 6 bytes; interfaces without such an address, like
			// loopback, are skipped.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = ni.getHardwareAddress();
				if (mac == null || mac.length != 6) continue;
				// %x prints a Byte as unsigned, so -85 prints "ab"; the bytes {0,26,43,60,77,94}
				// give "00:1a:2b:3c:4d:5e".
				return String.format("%02x:%02x:%02x:%02x:%02x:%02x", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
			}
		} catch (Exception e) {
			// Failures are logged, not thrown, and the method then falls through to "unknown".
			logi("Tracking", "getLocalMacAddressForAndroid6: " + e);
		}
		return UNKNOWN;
	}

	public static String getDeviceIpv6() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					// Loopback (::1) and link-local (fe80::/10) addresses are skipped; the first
					// remaining IPv6 address in interface order wins.
					if (address instanceof Inet6Address && !address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
						String ip = address.getHostAddress();
						// A scoped address prints as "addr%iface", e.g. "2001:db8::1%wlan0", and
						// everything from '%' on is cut, giving "2001:db8::1".
						int scope = ip.indexOf('%');
						return scope < 0 ? ip : ip.substring(0, scope);
					}
				}
			}
		} catch (Exception e) {
			logi("Tracking", "getDeviceIpv6: " + e);
		}
		return UNKNOWN;
	}
}
