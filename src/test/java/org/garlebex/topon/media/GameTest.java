/*
 * Robolectric tests of the game's Android layer: the splash activity and every way it hands over
 * to the game page, the TopOnMediaManager ad calls made on a live MainActivity, and the
 * DeviceUtils values. The ad classes answer loads at once, and UnitySendMessage only logs under
 * tag "Unity", so reward outcomes are checked by joining the ShadowLog lines. Each test instance
 * builds a fresh MainActivity and log server, points SDKDataSyncer at that server and resets
 * RewardVideoLoader's static message targets, because those statics outlive a single test.
 */
package org.garlebex.topon.media;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.reyun.game.sdk.Tracking;
import com.reyun.game.utils.SDKDataSyncer;

import org.garlebex.util.DeviceUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.stream.Collectors;

import logserver.TrackingLogServer;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.garlebex.topon.media.RewardVideoLoader.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** @description: What the game does: the splash page, the ad manager on the game page, the device values */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final TrackingLogServer server = new TrackingLogServer();
    /**
     * Field initializers run before the constructor body, so this page is set up before
     * SDKDataSyncer is pointed at this test's server and before the reward targets are reset.
     */
    private final MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();

    public GameTest() throws Exception {
        SDKDataSyncer.release();
        SDKDataSyncer.getInstance("127.0.0.1", server.getPort());
        Tracking.setUseTcp(true);
        rewardId = rewardFailId = rewardCloseId = "id";
        rewardObject = rewardFailObject = rewardCloseObject = "Game";
        rewardFunction = "OnReward";
        rewardFailFunction = "OnFail";
        rewardCloseFunction = "OnClose";
        Thread.sleep(600); // past the double-tap window of an earlier tap
    }

    /**
     * setup() takes the splash through create, start, resume and visible. Because the ad answers
     * at once, the splash ad already sits in its container when this returns.
     */
    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Pops the single Intent the splash started, which throws if there is none. The test expects
     * that Intent to name Constants.MAIN_ACTIVITY and the splash to be finishing.
     */
    private static void assertOpensGamePage(SplashActivity activity) {
        assertEquals(Constants.MAIN_ACTIVITY, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Joins the messages logged under the tag, oldest first, with ", ". Logs pile up during a
     * test, so a later call also returns the earlier lines.
     */
    private static String logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.joining(", "));
    }

    @Test
    public void splashShowsAdAndCountingSkipWhoseClickOpensGamePageAndKeepsTheOaid() {
        // Set before launch because the OAID helper derives the OAID from ANDROID_ID and reports
        // no support while it is null.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        SplashActivity splash = launch();
        // The container holds exactly one child, the view that the splash ad added when shown.
        assertEquals(1, ((ViewGroup) splash.findViewById(TopOnMediaManager.getResourceId("splash_container", "id"))).getChildCount());
        TextView skip = splash.findViewById(TopOnMediaManager.getResourceId("splash_skip", "id"));
        idleMainLooper(1, SECONDS);
        assertTrue(skip.isShown());
        // One virtual second in, the label reads 跳过 4, that is "skip" followed by the seconds
        // left.
        assertEquals("跳过 4", skip.getText().toString());
        // A click must hand over at once, without waiting for the countdown to end.
        skip.performClick();
        assertOpensGamePage(splash);

        assertNotEquals("unknown", DeviceUtils.getOaid()); // the tracking context's OAID, from the splash
    }

    @Test
    public void noAdErrorOrTimeoutOpensGamePageAndLaterEndingsNothingMore() {
        SplashActivity noAd = launch();
        // A failed splash load hands over just as a finished ad does.
        noAd.onNoAdError(new AdError("no fill"));
        assertOpensGamePage(noAd);

        SplashActivity timedOut = launch();
        // A 5000 ms timer with 1000 ms ticks, finished directly through onFinish, plays the case
        // where the ad never ends by itself.
        new SplashCountDownTimer(timedOut, 5000, 1000).onFinish();
        assertOpensGamePage(timedOut);
        // The Intent was already popped by assertOpensGamePage, so a null here proves that the
        // late dismiss and the end of the countdown start the game page no second time.
        timedOut.onAdDismiss(null);
        idleMainLooper(6, SECONDS); // the skip countdown ends too
        assertNull(shadowOf(timedOut).getNextStartedActivity());
    }

    @Test
    public void bannerShowsFiftyDpHighReloadsAndHides() {
        TopOnMediaManager.loadBanner();
        // The first child of the game container is expected to hold the banners.
        ViewGroup banners = (ViewGroup) TopOnMediaManager.mContainer.getChildAt(0);
        View banner = banners.getChildAt(0);
        // Robolectric's default density is 1 (mdpi), so the 50 dp in the test name and 50 px
        // coincide here.
        assertEquals(50, banner.getLayoutParams().height);
        // A plain reload keeps the same banner view; only loadBanner(true) replaces it.
        TopOnMediaManager.loadBanner();
        assertSame(banner, banners.getChildAt(0));
        TopOnMediaManager.loadBanner(true);
        assertNotSame(banner, banners.getChildAt(0));
        // Hiding sets the holder to GONE; it does not remove the banner.
        TopOnMediaManager.hideBanner();
        assertEquals(View.GONE, banners.getVisibility());
    }

    @Test
    public void interstitialLoadsThenShowsAndLoadsTheNext() {
        TopOnMediaManager.showInter(); // none loaded: loads
        TopOnMediaManager.showInter();
        // The regex allows exactly three comma-free messages: one ending in Loaded, one containing
        // Close, one ending in Loaded. That is the first call loading, the second showing and
        // closing, then the next ad loading.
        assertTrue(logs(TopOnMediaManager.TAG).matches("[^,]*Loaded, [^,]*Close[^,]*, [^,]*Loaded"));
    }

    @Test
    public void nativeAdGoesIntoGameContainer() {
        TopOnMediaManager.loadNative();
        ViewGroup container = TopOnMediaManager.mContainer;
        // The last child is expected to be an ATNativeAdView into which the ad rendered exactly
        // one view.
        assertEquals(1, ((ATNativeAdView) container.getChildAt(container.getChildCount() - 1)).getChildCount());
    }

    @Test
    public void rewardedVideoRewardsItsSlotOnceATapAndIsDroppedWithTheGamePage() throws Exception {
        // The call right after is a double tap and must add nothing.
        TopOnMediaManager.loadVideo(3);
        TopOnMediaManager.loadVideo(3); // double tap
        RewardVideoLoader loader = TopOnMediaManager.arrRewardVideoLoader.get(3);
        idleMainLooper(5, SECONDS); // the delay task loads the next video
        // Sleeping past the double-tap window makes the next call a real tap, which must reuse the
        // same loader for slot 3.
        Thread.sleep(600);
        TopOnMediaManager.loadVideo(3);
        assertSame(loader, TopOnMediaManager.arrRewardVideoLoader.get(3));
        // Closing directly, with no reward in between, must report a close.
        loader.onRewardedVideoAdClosed(null); // closed before the reward
        // Two rewards, one for the first tap and one for the tap after the sleep, then the close.
        // Each message is "3|id", built from the slot and rewardId.
        assertEquals("Game.OnReward(3|id), Game.OnReward(3|id), Game.OnClose(3|id)", logs("Unity"));

        // Destroying the host page must empty the loader map, so no loader outlives its activity.
        TopOnMediaManager.onActivityDestroy(TopOnMediaManager.mHost);
        assertTrue(TopOnMediaManager.arrRewardVideoLoader.isEmpty());
    }

    @Test
    public void failedOrUnansweredVideoLoadsReportFailure() throws Exception {
        // An empty placement id makes the ad load fail at once, so slot 5 reports OnFail before
        // any looper time passes.
        RewardVideoLoader noPlacement = new RewardVideoLoader(5, "");
        noPlacement.init(game);
        noPlacement.loadVideo();
        // this loader's answer goes to another listener, so its load times out
        RewardVideoLoader unanswered = new RewardVideoLoader(6, Constants.REWARD_ID);
        unanswered.init(game);
        // The private ad worker is reached by reflection so that its listener can become slot 7's
        // loader. The ad then answers slot 7, and slot 6 never hears back.
        Field worker = RewardVideoLoader.class.getDeclaredField("mVideoAdWorker");
        worker.setAccessible(true);
        ((ATRewardVideoAd) worker.get(unanswered)).setAdListener(new RewardVideoLoader(7, Constants.REWARD_ID));
        Thread.sleep(600);
        unanswered.loadVideo();
        // Right after the calls only slot 5 has failed; slot 6 fails once five virtual seconds use
        // up its wait.
        assertEquals("Game.OnFail(5|id)", logs("Unity"));
        idleMainLooper(5, SECONDS);
        assertEquals("Game.OnFail(5|id), Game.OnFail(6|id)", logs("Unity"));
    }

    @Test
    public void deviceValuesWithTheWifiIpLowByteFirstElseAnIpv4Address() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Android reports the Wi-Fi address as an int with the first octet in the low byte, so
        // getIpAddr has to turn it back into 192.168.1.20.
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("a1b2c3d4", DeviceUtils.getAndroidId(game));
        assertEquals("192.168.1.20", DeviceUtils.getIpAddr(app));
        // The bytes from low to high are C0=192, A8=168, 01, 01, which gives 192.168.1.1.
        assertEquals("192.168.1.1", DeviceUtils.intToIp(0x0101A8C0));
        assertFalse(DeviceUtils.getUaInfo(app).isEmpty());

        // With Wi-Fi off the test no longer fixes the address: it accepts null or any dotted IPv4
        // address outside 127.x.
        wifi.setWifiEnabled(false);
        String ip = DeviceUtils.getIpAddr(app);
        assertTrue(ip, ip == null || ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !ip.startsWith("127."));
    }
}
