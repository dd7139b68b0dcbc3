/*
 * Runs the bodies of methods of the splash screen, the rewarded-video loader, the ad manager and
 * device helpers, each picked by a numeric id in call1. Instance methods pass their receiver as
 * args[0]. Helper objects such as timers and listeners pass themselves, so their owner is read
 * from a field like splashActivity or rewardVideoLoader. Fields are read and written by reflection
 * through get and set, helper classes are built by make, and ids call one another; for example,
 * splash onCreate runs 117 and then 114. Flags kept in the owners' fields, such as hasHandleJump,
 * isPlayOnLoad and isAllowedPlay, decide what each callback may still do.
 */
package org.garlebex.vmp;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.reyun.game.common.CommonUtil;
import com.reyun.game.common.DataContextUtil;
import com.reyun.game.sdk.Tracking;
import com.unity3d.player.UnityPlayer;

import org.garlebex.topon.media.Constants;
import org.garlebex.topon.media.RewardVideoLoader;
import org.garlebex.topon.media.SplashActivity;
import org.garlebex.topon.media.TopOnMediaManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import static org.garlebex.topon.media.RewardVideoLoader.*;
import static org.garlebex.topon.media.TopOnMediaManager.*;

/**
 * @description: 方法体分发：call1(id, args) 执行编号为 id 的方法，实例方法的 args[0] 是 this
 */
public class Vmp {

    /**
     * Passing a Class as the owner to get and set reaches that class's static fields.
     */
    private static final Class<?> LOADER = RewardVideoLoader.class;
    private static final Class<?> MANAGER = TopOnMediaManager.class;

    /**
     * Bodies without a result return null, and an unknown id throws IllegalArgumentException.
     */
    public static Object call1(int id, Object[] args) {
        switch (id) {
            // 开屏: SplashActivity 及其计时器、监听器
            case 124: { // onCreate
                SplashActivity act = (SplashActivity) args[0];
                // Layout and view ids are resolved by name at run time through id 115, not through
                // generated R constants.
                act.setContentView(splashRes(act, "activity_splash", "layout"));
                // Skip setup runs first, so the skip view is hidden and wired before any ad can
                // show.
                call1(117, args);
                // This listener (id 110) is what starts tracking, so the startup event goes out
                // only after the OAID lookup reports back.
                MdidSdkHelper.InitSdk(act, true, (IIdentifierListener) make("SplashOaidListener", act));
                // A 5-second overall timer that ticks each second; if no ad has led to a jump by
                // the end, onFinish (id 108) jumps on.
                CountDownTimer timer = (CountDownTimer) make("SplashCountDownTimer", act, 5000L, 1000L);
                set(act, "timer", timer);
                timer.start();
                return call1(114, args);
            }
            case 110: { // SplashOaidListener.OnSupport
                Object act = get(args[0], "splashActivity");
                IdSupplier supplier = (IdSupplier) args[2];
                // The OAID is stored only when support is reported and a supplier came with it;
                // otherwise the field is left as it was.
                if ((Boolean) args[1] && supplier != null) set(act, "OAID", supplier.getOAID());
                return call1(111, new Object[]{act});
            }
            case 111: { // DataUploadBySplash
                String oaid = (String) get(args[0], "OAID");
                // A null or empty OAID is not passed on, but tracking is initialized either way
                // with the fixed key and channel.
                if (!TextUtils.isEmpty(oaid)) DataContextUtil.setOaid(oaid, false);
                Tracking.initWithKeyAndChannelId(((Context) args[0]).getApplicationContext(), Constants.REYUN_APP_KEY, Constants.REYUN_CHANNEL_ID);
                return null;
            }
            case 114: { // fetchAD
                SplashActivity act = (SplashActivity) args[0];
                // The activity is passed as the ad's listener, so it receives the load, show,
                // dismiss and error callbacks handled below.
                ATSplashAd splashAd = new ATSplashAd(act, Constants.SPLASH_ID, act);
                set(act, "splashAd", splashAd);
                splashAd.loadAd();
                return null;
            }
            case 115: // getResourceId
                return resourceId((Context) args[0], (String) args[1], (String) args[2]);
            case 116: { // skipSetting
                TextView skipView = splashView(args[0], "splash_skip");
                skipView.setVisibility(View.VISIBLE);
                // Starts a 5-second skip countdown: onTick (169) updates the label and onFinish
                // (168) jumps.
                CountDownTimer timer = (CountDownTimer) make("SplashSkipCountDownTimer", args[0], 5000L, 1000L, skipView);
                set(args[0], "timer", timer);
                timer.start();
                return null;
            }
            case 117: { // skipViewSetting
                View skipView = splashView(args[0], "splash_skip");
                // Hidden until the ad shows; a click jumps through id 129.
                skipView.setOnClickListener((View.OnClickListener) make("SplashSkipClickListener", args[0]));
                skipView.setVisibility(View.GONE);
                return null;
            }
            case 121: // onAdLoaded
                // Nothing is shown once a jump has happened, for example when the overall timer
                // ended before the ad arrived.
                if (!(Boolean) get(args[0], "hasHandleJump")) {
                    ((ATSplashAd) get(args[0], "splashAd")).show((Activity) args[0], splashView(args[0], "splash_container"));
                }
                return null;
            case 122: { // onAdShow
                CountDownTimer timer = (CountDownTimer) get(args[0], "timer");
                // The ad is on screen, so the overall timer must not jump away; the skip countdown
                // takes its place.
                if (timer != null) timer.cancel();
                return call1(116, args);
            }
            // Shows the remaining whole seconds rounded up: 4001 ms gives (4001+999)/1000 = 5,
            // 4000 ms gives 4, and 0 gives 0.
            case 169: // SplashSkipCountDownTimer.onTick: 剩余秒数
                ((TextView) get(args[0], "skipView")).setText("跳过 " + ((Long) args[1] + 999) / 1000);
                return null;
            case 126: // onNoAdError
                Log.e(TAG, "SplashActivity -> onNoAdError: " + ((AdError) args[1]).getFullErrorInfo());
                // After a load error the splash leaves at once instead of waiting for the timer.
                return jump(args[0]);
            case 120: // onAdDismiss
                return jump(args[0]);
            case 108: // SplashCountDownTimer.onFinish
            case 129: // SplashSkipClickListener.onClick
            case 168: // SplashSkipCountDownTimer.onFinish
                // These three come from helper objects, so the activity is read from their
                // splashActivity field.
                return jump(get(args[0], "splashActivity"));
            case 125: { // onDestroy
                ATSplashAd splashAd = (ATSplashAd) get(args[0], "splashAd");
                // splashAd is null if the activity is destroyed before fetchAD has stored it.
                if (splashAd != null) splashAd.onDestroy();
                return null;
            }

            // 激励视频: RewardVideoLoader 及其任务
            case 135: { // isFastClick
                long now = System.currentTimeMillis();
                // mLastClickTime is static and shared by all loaders, and a fast click does not
                // move it: with an interval of 1000, a last click at 10000 and now at 10500, the
                // difference of 500 counts as fast.
                if (now - (Long) get(LOADER, "mLastClickTime") < (Long) get(LOADER, "CLICK_INTERVAL")) return true;
                set(LOADER, "mLastClickTime", now);
                return false;
            }
            case 136: // sendMessage(id, object, function)
                // UnitySendMessage takes (object, method, message), so the id is passed last, as
                // the message string.
                UnityPlayer.UnitySendMessage((String) args[1], (String) args[2], (String) args[0]);
                return null;
            case 137: { // init
                set(args[0], "hActivity", args[1]);
                // The worker is bound to the activity given to init, and the loader is its
                // listener.
                ATRewardVideoAd worker = new ATRewardVideoAd((Context) args[1], (String) get(args[0], "videoPosId"));
                worker.setAdListener((RewardVideoLoader) args[0]);
                set(args[0], "mVideoAdWorker", worker);
                return null;
            }
            case 147: // preLoad
                ((ATRewardVideoAd) get(args[0], "mVideoAdWorker")).load();
                return null;
            case 138: // loadVideo
                // Fast repeat calls are dropped without any message to the game.
                if ((Boolean) call1(135, null)) return null;
                // An ad loaded earlier is shown at once; otherwise the request waits with
                // isPlayOnLoad set and a timeout armed.
                if ((Boolean) get(args[0], "isAllowedPlay")) return call1(148, args);
                set(args[0], "isPlayOnLoad", true);
                call1(147, args);
                // The timeout stays armed even when the ad loads first; by then isPlayOnLoad is
                // false, so failOnLoad does nothing.
                return postLater("RewardVideoLoaderTimeoutTask", args[0]);
            case 127: // RewardVideoLoaderTimeoutTask.run
                return failOnLoad(get(args[0], "rewardVideoLoader"));
            case 141: // onRewardedVideoAdFailed
                Log.d(TAG, "RewardVideoLoader -> onRewardedVideoAdFailed: " + ((AdError) args[1]).getFullErrorInfo());
                set(args[0], "isAllowedPlay", false);
                // Failure is reported only while a play is waiting, so a failed preload with no
                // request behind it stays silent.
                return failOnLoad(args[0]);
            case 142: // onRewardedVideoAdLoaded
                set(args[0], "isAllowedPlay", true);
                // An ad that loads with no request waiting is only marked ready for the next
                // loadVideo.
                if (!(Boolean) get(args[0], "isPlayOnLoad")) return null;
                set(args[0], "isPlayOnLoad", false);
                return call1(148, args);
            // An ad can be shown only once, so readiness is cleared before show.
            case 148: // showVideo
                set(args[0], "isAllowedPlay", false);
                ((ATRewardVideoAd) get(args[0], "mVideoAdWorker")).show((Activity) get(args[0], "hActivity"));
                return null;
            // isComplete is static on the loader class: play start resets it to false and onReward
            // sets it to true, so the close handler can tell a finished view from an early close.
            case 146: // onRewardedVideoAdPlayStart
            case 139: // onReward
                set(LOADER, "isComplete", id == 139);
                return null;
            case 145: // onRewardedVideoAdPlayFailed
                set(args[0], "isAllowedPlay", false);
                // A failed play clears readiness and sends the fail message at once, whether or
                // not a play was waiting.
                return send(args[0], rewardFailId, rewardFailObject, rewardFailFunction);
            case 140: // onRewardedVideoAdClosed
                // Each close sends exactly one of the reward or close messages, and the flag is
                // then reset for the next ad.
                if ((Boolean) get(LOADER, "isComplete")) {
                    send(args[0], rewardId, rewardObject, rewardFunction);
                } else {
                    send(args[0], rewardCloseId, rewardCloseObject, rewardCloseFunction);
                }
                set(LOADER, "isComplete", false);
                // The next ad is preloaded LOAD_TIME_OUT ms later, through id 170.
                return postLater("RewardVideoLoaderDelayTask", args[0]);
            case 170: // RewardVideoLoaderDelayTask.run
                return call1(147, new Object[]{get(args[0], "rewardVideoLoader")});

            // 广告管理器: TopOnMediaManager
            case 166: { // onApplicationCreate
                // IS_INIT makes the ad SDK init run once per process, however often this is
                // called.
                if ((Boolean) get(MANAGER, "IS_INIT")) return null;
                set(MANAGER, "IS_INIT", true);
                Context appContext = ((Context) args[0]).getApplicationContext();
                set(MANAGER, "appContext", appContext);
                ATSDK.init(appContext, Constants.TOPON_APP_ID, Constants.TOPON_APP_KEY);
                return null;
            }
            case 162: { // onActivityCreate
                // mHost and mContainer are static fields of the manager that are statically
                // imported, so they are written directly instead of through set.
                mHost = (Activity) args[0];
                mContainer = (FrameLayout) args[1];
                FrameLayout bannerContainer = new FrameLayout((Context) args[0]);
                // The banner container is anchored to the bottom of the host container and takes
                // its height from its content.
                mContainer.addView(bannerContainer, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                set(MANAGER, "bannerContainer", bannerContainer);
                return null;
            }
            case 165: // onActivityResume
                // The resumed activity becomes the host for later ad calls.
                mHost = (Activity) args[0];
                return null;
            case 163: // onActivityDestroy
                // Only the current host clears state, so if another activity resumed in between,
                // that activity stays the host.
                if (args[0] == mHost) {
                    // Dropping the cached video loaders makes id 161 create new ones bound to the
                    // next host.
                    arrRewardVideoLoader.clear();
                    mHost = null;
                    mContainer = null;
                    set(MANAGER, "bannerContainer", null);
                }
                return null;
            case 157: // loadBanner()
                // A plain loadBanner keeps an existing banner (isReload is false).
                return call1(158, new Object[]{false});
            case 158: // loadBanner(isReload)
                bannerLoader.loadBanner(mHost, (FrameLayout) get(MANAGER, "bannerContainer"), (Boolean) args[0]);
                return null;
            // Only the container is hidden; the banner inside stays, and loadBanner without reload
            // shows it again.
            case 156: // hideBanner
                ((View) get(MANAGER, "bannerContainer")).setVisibility(View.GONE);
                return null;
            case 159:
                interstitialLoader.loadInter(mHost);
                return null;
            case 167:
                interstitialLoader.showInter(mHost);
                return null;
            case 160:
                nativeLoader.loadNative(mHost, mContainer);
                return null;
            case 161: { // loadVideo(index)
                // One loader per index, created on first use with the current host and then
                // cached.
                RewardVideoLoader loader = arrRewardVideoLoader.get(args[0]);
                if (loader == null) {
                    loader = new RewardVideoLoader((Integer) args[0], Constants.REWARD_ID);
                    loader.init(mHost);
                    arrRewardVideoLoader.put((Integer) args[0], loader);
                }
                loader.loadVideo();
                return null;
            }
            case 154: // dip2px
                // Rounds to the nearest pixel: 50 dp at density 2.75 gives 137.5 + 0.5, truncated
                // to 138.
                return (int) ((Float) args[1] * ((Context) args[0]).getResources().getDisplayMetrics().density + 0.5f);
            case 155: // getResourceId
                // Uses the app context saved by id 166, so that init must have run first.
                return resourceId((Context) get(MANAGER, "appContext"), (String) args[0], (String) args[1]);

            // 设备信息: DeviceUtils
            case 292:
                return CommonUtil.getAndroidId((Context) args[0]);
            case 293:
                return CommonUtil.getDeviceID((Context) args[0]);
            case 296:
                return CommonUtil.getLocalMacAddressForAndroid6();
            case 299:
                return CommonUtil.getDeviceIpv6();
            case 297:
                // Returns the OAID kept in DataContextUtil's static field, which id 111 sets.
                return get(DataContextUtil.class, "sOaid");
            case 298:
                return WebSettings.getDefaultUserAgent((Context) args[0]);
            case 294: { // getIpAddr
                WifiManager wifi = (WifiManager) ((Context) args[0]).getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifi != null && wifi.isWifiEnabled()) return call1(300, new Object[]{wifi.getConnectionInfo().getIpAddress()});
                return call1(295, null);
            }
            case 295: // getLocalIpAddress
                try {
                    for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                            String ip = address.getHostAddress();
                            // Returns the first non-loopback address whose text is IPv4; IPv6
                            // strings fail the check and are skipped, and null is returned when
                            // nothing matches.
                            if (!address.isLoopbackAddress() && (Boolean) call1(301, new Object[]{ip})) return ip;
                        }
                    }
                } catch (SocketException e) {
                    Log.d("DeviceUtils", "getLocalIpAddress: " + e);
                }
                return null;
            case 300: { // intToIp, 低字节在前
                int i = (Integer) args[0];
                return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >> 24) & 0xFF);
            }
            case 301: // isIPv4Address
                return args[0] != null && ((String) args[0]).matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
            // 只记日志的回调
            case 109: // SplashCountDownTimer.onTick
            case 119: // SplashActivity.onAdClick
            case 123: // SplashActivity.onAdTick
            case 143: // RewardVideoLoader.onRewardedVideoAdPlayClicked
            case 144: // RewardVideoLoader.onRewardedVideoAdPlayEnd
            case 164: // TopOnMediaManager.onActivityPause
                // The last argument is logged, whatever its type.
                Log.d(TAG, "call1(" + id + "): " + args[args.length - 1]);
                return null;
            default:
                throw new IllegalArgumentException("Vmp.call1: no method " + id);
        }
    }

    /** 只执行一次跳转: hasHandleJump 未置位时置位并 startEntertain() */
    private static Object jump(Object splashActivity) {
        // The flag is set before startEntertain runs, so when timers, the click, dismiss and the
        // error path all fire, only the first one jumps.
        if ((Boolean) get(splashActivity, "hasHandleJump")) return null;
        set(splashActivity, "hasHandleJump", true);
        try {
            // startEntertain is declared in SplashActivity itself, so it is found with
            // getDeclaredMethod and opened with setAccessible.
            Method startEntertain = SplashActivity.class.getDeclaredMethod("startEntertain");
            startEntertain.setAccessible(true);
            return startEntertain.invoke(splashActivity);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** 加载中(isPlayOnLoad)失败或超时: 清掉标记并通知失败 */
    private static Object failOnLoad(Object loader) {
        // With no play waiting, this sends nothing, so a timeout that fires after a successful
        // show has no effect.
        if (!(Boolean) get(loader, "isPlayOnLoad")) return null;
        set(loader, "isPlayOnLoad", false);
        return send(loader, rewardFailId, rewardFailObject, rewardFailFunction);
    }

    /** RewardVideoLoader.sendMessage, 消息 id 前加视频位流水号 */
    private static Object send(Object loader, String id, String object, String function) {
        // The serial number is put in front of the id by string concatenation, e.g. serial 2 and
        // id "ok" give "2ok".
        return call1(136, new Object[]{get(loader, "videoSerialNum") + id, object, function});
    }

    /** 主线程上 LOAD_TIME_OUT 之后执行 task(loader) */
    private static Object postLater(String task, Object loader) {
        // The same LOAD_TIME_OUT delay serves both the load timeout and the preload after a close;
        // the task runs on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed((Runnable) make(task, loader), (Integer) get(LOADER, "LOAD_TIME_OUT"));
        return null;
    }

    private static <T extends View> T splashView(Object splashActivity, String name) {
        return ((Activity) splashActivity).findViewById(splashRes(splashActivity, name, "id"));
    }

    /** SplashActivity.getResourceId */
    private static int splashRes(Object splashActivity, String name, String type) {
        // Resolves through id 115, so every splash resource lookup goes through the same path.
        return (Integer) call1(115, new Object[]{splashActivity, name, type});
    }

    private static int resourceId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type in the app's package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static Object get(Object owner, String name) {
        try {
            // A Class owner means a static field, so the field is read with a null receiver.
            return field(owner, name).get(owner instanceof Class ? null : owner);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Object owner, String name, Object value) {
        try {
            field(owner, name).set(owner instanceof Class ? null : owner, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** owner 为 Class 时是静态字段 */
    private static Field field(Object owner, String name) throws NoSuchFieldException {
        // getDeclaredField searches only the class itself, so inherited fields are not found; a
        // missing field surfaces from get or set as a RuntimeException.
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** 构造 org.garlebex.topon.media 包内的包级类 */
    private static Object make(String simpleName, Object... args) {
        try {
            for (Constructor<?> constructor : Class.forName("org.garlebex.topon.media." + simpleName).getDeclaredConstructors()) {
                // The first declared constructor with the same number of parameters is used, and
                // parameter types are not compared; reflection unboxes arguments such as 5000L for
                // long parameters.
                if (constructor.getParameterCount() == args.length) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(args);
                }
            }
            throw new NoSuchMethodException(simpleName);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
