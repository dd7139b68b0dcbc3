/*
 * loadAd fills the banner at once with one green view, without the asynchronous network load that
 * TopOn's banner makes.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATSDK;

/** @description: TopOn (AnyThink) ad SDK stand-in: a banner that a load fills with one solid green view */
public class ATBannerView extends FrameLayout {

	private String placementId;
	private ATBannerListener listener;

	public ATBannerView(Context context) {
		super(context);
	}

	public void setPlacementId(String placementId) {
		this.placementId = placementId;
	}

	public void setBannerAdListener(ATBannerListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		if (!ATSDK.load(placementId, listener::onBannerFailed)) return;
		removeAllViews();
		View ad = new View(getContext());
		ad.setBackgroundColor(0xFF2E8B3A);
		addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		listener.onBannerLoaded();
	}
}
