/*
 * loadAd answers at once, offline. show adds a blue view and fires only onAdShow, never a tick or
 * a dismissal.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

/** @description: TopOn (AnyThink) ad SDK stand-in: a splash ad that loads at once and shows as one solid blue view */
public class ATSplashAd {

	private final String placementId;
	private final ATSplashAdListener listener;
	private boolean ready = false;

	public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
		this.placementId = placementId;
		this.listener = listener;
	}

	public void loadAd() {
		ready = ATSDK.load(placementId, listener::onNoAdError);
		if (ready) listener.onAdLoaded();
	}

	public void show(Activity activity, ViewGroup container) {
		if (!ready) return;
		ready = false;
		View ad = new View(activity);
		ad.setBackgroundColor(0xFF1E63B5);
		container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listener.onAdShow(new ATAdInfo(placementId));
	}

	public void onDestroy() {
		ready = false;
	}
}
