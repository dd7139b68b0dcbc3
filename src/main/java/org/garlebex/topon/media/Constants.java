/*
 * Fixed IDs shared by the ad and tracking code: the app ID and key go to the ad SDK init, each
 * placement ID goes to its loader, and the tracking key and channel go to
 * Tracking.initWithKeyAndChannelId.
 */
package org.garlebex.topon.media;

/**
 * @description: 常量：主页面、广告与统计的id（占位值）
 */
public class Constants {

    public static final String MAIN_ACTIVITY = "org.garlebex.topon.media.MainActivity";

    public static final String TOPON_APP_ID = "a0000000000001";
    public static final String TOPON_APP_KEY = "topon-app-key";

    public static final String SPLASH_ID = "b00000000000001";
    public static final String BANNER_ID = "b00000000000002";
    public static final String INTER_ID = "b00000000000003";
    public static final String NATIVE_ID = "b00000000000004";
    public static final String REWARD_ID = "b00000000000005";

    public static final String REYUN_APP_KEY = "reyun-app-key";
    public static final String REYUN_CHANNEL_ID = "_default_";
}
