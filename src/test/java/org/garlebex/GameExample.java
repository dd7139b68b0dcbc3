/*
 * Runs the whole game in one method and prints what happens instead of asserting it. The splash
 * activity hands over to the game page, the page then makes banner, interstitial, native and
 * rewarded-video calls, prints device values and is closed. ShadowLog.stream sends Robolectric's
 * log output, including the Unity message lines, to standard out. The loop at the end drains the
 * log server, which prints each event itself, and it stops after three seconds with no new event.
 */
package org.garlebex;

import android.content.Intent;
import android.provider.Settings;

import com.reyun.game.utils.SDKDataSyncer;

import org.garlebex.topon.media.MainActivity;
import org.garlebex.topon.media.SplashActivity;
import org.garlebex.topon.media.TopOnMediaManager;
import org.garlebex.util.DeviceUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import logserver.TrackingLogServer;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.garlebex.topon.media.RewardVideoLoader.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** @description: Example run (mvn -q test -Dtest=GameExample): the splash opens the game page, then the game's calls */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        TrackingLogServer server = new TrackingLogServer();
        // Set before any activity is built, so the tracking events the pages send go to this
        // server.
        SDKDataSyncer.getInstance("127.0.0.1", server.getPort());
        // A fixed ANDROID_ID keeps the printed device values, and the OAID derived from it, the
        // same on every run. Without an ANDROID_ID the OAID helper reports no support.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ShadowLog.stream = System.out;

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idleMainLooper(6, SECONDS); // the splash ad shows, its skip view counts down, then the game page opens
        // Pops the Intent that the splash started. It is null if nothing was started yet, and
        // next.getComponent() would then throw.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("splash finishing: " + splash.get().isFinishing() + ", opens " + next.getComponent().getClassName());
        // The splash is paused before the game page is built and stopped after it, the order
        // Android uses when one activity replaces another.
        splash.pause();
        // Built from the splash's own Intent, so the page receives whatever the splash put into
        // it.
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class, next).setup();
        splash.stop().destroy();

        // These statics name the Unity object, method and id for the reward, failure and close
        // messages. Each message is logged as object.method(slot|id), for example
        // GameManager.OnRewardVideoSuccess(1|watch).
        rewardId = rewardFailId = rewardCloseId = "watch";
        rewardObject = rewardFailObject = rewardCloseObject = "GameManager";
        rewardFunction = "OnRewardVideoSuccess";
        rewardFailFunction = "OnRewardVideoFail";
        rewardCloseFunction = "OnRewardVideoClose";
        TopOnMediaManager.loadBanner();
        TopOnMediaManager.loadInter();
        TopOnMediaManager.showInter();
        TopOnMediaManager.loadNative();
        TopOnMediaManager.loadVideo(1);
        // Waits past the double-tap window, so the first loadVideo(2) counts as a new tap and the
        // immediate second one is the repeat that gets ignored.
        Thread.sleep(600);
        TopOnMediaManager.loadVideo(2);
        TopOnMediaManager.loadVideo(2); // double tap: ignored
        // Advances the main looper six virtual seconds, so the delayed tasks queued by the ad
        // calls run before the device values are printed.
        idleMainLooper(6, SECONDS);

        MainActivity page = game.get();
        System.out.println("device: android id, imei, oaid, ip, ipv6, mac, intToIp(0x0101A8C0), user agent:\n" + String.join("\n",
                DeviceUtils.getAndroidId(page), DeviceUtils.getImei(page), DeviceUtils.getOaid(), DeviceUtils.getIpAddr(page),
                DeviceUtils.getlocalIpByIpv6(), DeviceUtils.getMacAddr(page), DeviceUtils.intToIp(0x0101A8C0), DeviceUtils.getUaInfo(page)));
        game.pause().stop().destroy();
        while (server.nextEvent(3000) != null) ; // the log server prints each event it receives
    }
}
