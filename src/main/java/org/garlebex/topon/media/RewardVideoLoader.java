/*
 * Loads and shows one rewarded video ad slot, and takes every playback callback from the ad SDK as
 * an ATRewardVideoListener. Each method passes its arguments to Vmp.call1 under its own index, 135
 * to 148, so the behaviour sits there and not in this class; instance methods also pass this.
 * Instance fields hold the ad object, host activity, slot ids and load state, while the static
 * id/object/function string triples, the click time and the completion flag are shared by every
 * loader.
 */
package org.garlebex.topon.media;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import org.garlebex.vmp.Vmp;

/**
 * @description: 激励视频广告加载器
 */
public class RewardVideoLoader implements ATRewardVideoListener {

    private static final int LOAD_TIME_OUT = 5000; //激励视频加载超时时间/毫秒

    private static final long CLICK_INTERVAL = 500; //防重处理 - 防止重复事件点击间隔
    /**
     * Static, so one click time is shared across all loader instances; it starts at 0.
     */
    private static long mLastClickTime = 0;

    /**
     * Static, so a completion flag set through one loader is seen by all the others.
     */
    private static boolean isComplete = false;

    /**
     * First of three static id/object/function triples (reward, fail, close), each the same shape
     * as sendMessage's parameters and shared by every loader.
     */
    public static String rewardId;
    public static String rewardObject;
    public static String rewardFunction;

    public static String rewardFailId;
    public static String rewardFailObject;
    public static String rewardFailFunction;

    public static String rewardCloseId;
    public static String rewardCloseObject;
    public static String rewardCloseFunction;

    private ATRewardVideoAd mVideoAdWorker;
    private Activity hActivity;

    private String videoSerialNum;
    private String videoPosId;
    private boolean isPlayOnLoad = false;
    private boolean isAllowedPlay = false;  //是否已加载成功可以进行播放

    /**
     * The serial number is stored as text with a trailing bar, so serialNum 3 becomes "3|"; the
     * placement id is kept as given.
     */
    public RewardVideoLoader(int serialNum, String posId) {
        //一个视频位对应的是一个流水序列号
        videoSerialNum = serialNum + "|";
        videoPosId = posId;
    }

    /**
     * 防止快速点击
     */
    protected static boolean isFastClick() {
        // Unboxes the Vmp result, so a null or non-Boolean result throws instead of reading as
        // false.
        return (Boolean) Vmp.call1(135, new Object[]{});
    }

    public static void sendMessage(String id, String object, String function) {
        Vmp.call1(136, new Object[]{id, object, function});
    }

    public void init(Activity activity) {
        Vmp.call1(137, new Object[]{this, activity});
    }

    public void loadVideo() {
        Vmp.call1(138, new Object[]{this});
    }

    @Override
    public void onReward(ATAdInfo atAdInfo) {
        Vmp.call1(139, new Object[]{this, atAdInfo});
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        Vmp.call1(140, new Object[]{this, atAdInfo});
    }

    @Override
    public void onRewardedVideoAdFailed(AdError adError) {
        Vmp.call1(141, new Object[]{this, adError});
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Vmp.call1(142, new Object[]{this});
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        Vmp.call1(143, new Object[]{this, atAdInfo});
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        Vmp.call1(144, new Object[]{this, atAdInfo});
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
        Vmp.call1(145, new Object[]{this, adError, atAdInfo});
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        Vmp.call1(146, new Object[]{this, atAdInfo});
    }

    public void preLoad() {
        Vmp.call1(147, new Object[]{this});
    }

    public void showVideo() {
        Vmp.call1(148, new Object[]{this});
    }

}
