/*
 * A static ad manager holding one banner, interstitial and native loader for the whole process,
 * plus rewarded video loaders keyed by integer. Lifecycle methods take an Activity, and
 * onActivityCreate also takes the FrameLayout container. The load, show and hide methods take at
 * most an index or a reload flag. Every method passes its arguments to Vmp.call1 under its own
 * index, 154 to 167. The public static mHost, mContainer and loader fields are the state those
 * calls share.
 */
package org.garlebex.topon.media;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import java.util.HashMap;

import org.garlebex.vmp.Vmp;

/**
 * @description: 管理topon的广告管理器
 */
public class TopOnMediaManager {

    public static Activity mHost;
    public static FrameLayout mContainer; //普通广告容器
    private static FrameLayout bannerContainer;
    private static Context appContext;

    public static final String TAG = "TopOnLog";
    private static boolean IS_INIT = false;

    public static BannerLoader bannerLoader = new BannerLoader();
    public static InterstitialLoader interstitialLoader = new InterstitialLoader();

    /**
     * Rewarded video loaders keyed by Integer; the HashMap keeps at most one loader per key, and a
     * new put replaces the old one.
     */
    public static HashMap<Integer, RewardVideoLoader> arrRewardVideoLoader = new HashMap<>();
    public static NativeLoader nativeLoader = new NativeLoader();

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        // Unboxes the Vmp Integer, so a null result throws instead of giving 0 px.
        return (Integer) Vmp.call1(154, new Object[]{context, dpValue});
    }

    public static int getResourceId(String name, String type) {
        return (Integer) Vmp.call1(155, new Object[]{name, type});
    }

    public static void hideBanner() {
        Vmp.call1(156, new Object[]{});
    }

    /**
     * 加载横幅广告
     */
    public static void loadBanner() {
        Vmp.call1(157, new Object[]{});
    }

    public static void loadBanner(boolean isReload) {
        // An overload that takes a reload flag; it uses its own index, 158, not the 157 of the
        // no-argument form.
        Vmp.call1(158, new Object[]{isReload});
    }

    /**
     * 加载插屏广告
     */
    public static void loadInter() {
        Vmp.call1(159, new Object[]{});
    }

    public static void loadNative() {
        Vmp.call1(160, new Object[]{});
    }

    public static void loadVideo(int index) {
        Vmp.call1(161, new Object[]{index});
    }

    public static void onActivityCreate(Activity activity, FrameLayout container) {
        Vmp.call1(162, new Object[]{activity, container});
    }

    public static void onActivityDestroy(Activity activity) {
        Vmp.call1(163, new Object[]{activity});
    }

    public static void onActivityPause(Activity activity) {
        Vmp.call1(164, new Object[]{activity});
    }

    public static void onActivityResume(Activity activity) {
        Vmp.call1(165, new Object[]{activity});
    }

    /**
     * 广告初始化
     */
    public static void onApplicationCreate(Context context) {
        Vmp.call1(166, new Object[]{context});
    }

    public static void showInter() {
        Vmp.call1(167, new Object[]{});
    }


}
