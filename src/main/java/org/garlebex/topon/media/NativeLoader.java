/*
 * Requests one native ad on each loadNative call; when the ad arrives, it is rendered into a new
 * view added to the container remembered from that call.
 */
package org.garlebex.topon.media;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeNetworkListener;

/**
 * @description: 原生广告加载器
 */
public class NativeLoader implements ATNativeNetworkListener {

    private ATNative atNative;
    private Activity activity;
    private FrameLayout container;

    /**
     * The activity and container are kept for the callback, and a later call replaces them and the
     * earlier ATNative, so only the newest request is referenced.
     */
    public void loadNative(Activity activity, FrameLayout container) {
        this.activity = activity;
        this.container = container;
        atNative = new ATNative(activity, Constants.NATIVE_ID, this);
        atNative.makeAdRequest();
    }

    @Override
    public void onNativeAdLoaded() {
        Log.d(TopOnMediaManager.TAG, "NativeLoader -> onNativeAdLoaded");
        ATNativeAdView adView = new ATNativeAdView(activity);
        atNative.getNativeAd().renderAdContainer(adView, null);
        // Each loaded ad adds one more view, centered and 250 dp tall (750 px at density 3.0);
        // views added earlier are not removed here.
        container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                TopOnMediaManager.dip2px(activity, 250), Gravity.CENTER));
    }

    @Override
    public void onNativeAdLoadFail(AdError adError) {
        Log.d(TopOnMediaManager.TAG, "NativeLoader -> onNativeAdLoadFail: " + adError.getFullErrorInfo());
    }
}
