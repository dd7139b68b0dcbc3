/*
 * Holds the SDK's name and version strings and two mutable switches: one for the transport, set by
 * Tracking.setUseTcp, and one for encryption.
 */
package com.reyun.game.sdk;

/** @description: Constants and switches of the game-tracking SDK */
public class SDKConst {
	public static final String ry_sdk_version = "1.0.0";
	public static final String ry_sdk_name = "android";

	public static boolean USE_TCP = true;
	public static boolean encryptData = false;

	public enum BusinessType {
		Tracking
	}
}
