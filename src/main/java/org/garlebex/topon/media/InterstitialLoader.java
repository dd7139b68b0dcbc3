/*
 * Keeps one interstitial ad object, created lazily with the first activity passed in, and loads,
 * shows and reloads it; the loader itself is the ad's listener.
 */
package org.garlebex.topon.media;

import android.app.Activity;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;

/**
 * @description: 插屏广告加载器
 */
public class InterstitialLoader implements ATInterstitialListener {

    private ATInterstitial interstitial;

    public void loadInter(Activity activity) {
        // Created only once, so later calls, even with another activity, reuse the first object
        // and just call load again.
        if (interstitial == null) {
            interstitial = new ATInterstitial(activity, Constants.INTER_ID);
            interstitial.setAdListener(this);
        }
        interstitial.load();
    }

    public void showInter(Activity activity) {
        // When no ad is ready this only starts loading and nothing is shown afterwards, so the
        // caller must call showInter again after onInterstitialAdLoaded.
        if (interstitial != null && interstitial.isAdReady()) {
            interstitial.show(activity);
        } else {
            loadInter(activity);
        }
    }

    @Override
    public void onInterstitialAdLoaded() {
        Log.d(TopOnMediaManager.TAG, "InterstitialLoader -> onInterstitialAdLoaded");
    }

    @Override
    public void onInterstitialAdLoadFail(AdError adError) {
        Log.d(TopOnMediaManager.TAG, "InterstitialLoader -> onInterstitialAdLoadFail: " + adError.getFullErrorInfo());
    }

    @Override
    public void onInterstitialAdClose(ATAdInfo atAdInfo) {
        Log.d(TopOnMediaManager.TAG, "InterstitialLoader -> onInterstitialAdClose: " + atAdInfo);
        // 关闭后预加载下一个
        interstitial.load();
    }
}
