/*
 * Static helpers for device identity: Android ID, IMEI, IPv4 and IPv6 addresses, MAC, OAID and
 * user-agent string, plus an IPv4 format check and an int-to-IP conversion. Each passes its
 * arguments to Vmp.call1 and casts the result, so a result of the wrong type throws
 * ClassCastException.
 */
package org.garlebex.util;

import android.app.Activity;
import android.content.Context;

import org.garlebex.vmp.Vmp;

public class DeviceUtils
{
    private static String TAG = "DeviceUtils";
    public static String getAndroidId(Activity act) {
       return (String) Vmp.call1(292, new Object[]{act});
    }

    public static String getImei(Context cxt) {
        return (String) Vmp.call1(293, new Object[]{cxt});
    }

    public static String getIpAddr(Context mContext) {
        return (String) Vmp.call1(294, new Object[]{mContext});
    }

    private static String getLocalIpAddress() {
        return (String) Vmp.call1(295, new Object[]{});
    }

    public static String getMacAddr(Context context) {
        return (String) Vmp.call1(296, new Object[]{context});
    }

    public static String getOaid() {
        return (String) Vmp.call1(297, new Object[]{});
    }

    public static String getUaInfo(Context context)
    {
        return (String) Vmp.call1(298, new Object[]{context});
    }

    public static String getlocalIpByIpv6() {
        return (String) Vmp.call1(299, new Object[]{});
    }

    private static boolean isIPv4Address(String input) {
        // Because of unboxing, a null result throws NullPointerException instead of reading as
        // false.
        return (Boolean) Vmp.call1(301, new Object[]{input});
    }

    public static String intToIp(int i) {
        return (String) Vmp.call1(300, new Object[]{i});
    }
}
