/*
 * Puts one banner into a given container and makes that container visible; the loader is the
 * listener of every banner it creates, and its callbacks only log.
 */
package org.garlebex.topon.media;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.AdError;

/**
 * @description: 横幅广告加载器
 */
public class BannerLoader implements ATBannerListener {

    public void loadBanner(Activity activity, FrameLayout container, boolean isReload) {
        // The banner already in the container is reused unless a reload is asked for, and
        // removeAllViews keeps at most one banner in it. The height is 50 dp, e.g. 150 px at
        // density 3.0.
        if (isReload || container.getChildCount() == 0) {
            container.removeAllViews();
            ATBannerView bannerView = new ATBannerView(activity);
            bannerView.setPlacementId(Constants.BANNER_ID);
            bannerView.setBannerAdListener(this);
            container.addView(bannerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    TopOnMediaManager.dip2px(activity, 50)));
            bannerView.loadAd();
        }
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerLoaded() {
        Log.d(TopOnMediaManager.TAG, "BannerLoader -> onBannerLoaded");
    }

    @Override
    public void onBannerFailed(AdError adError) {
        Log.d(TopOnMediaManager.TAG, "BannerLoader -> onBannerFailed: " + adError.getFullErrorInfo());
    }
}
