/*
 * load answers at once, offline. show fires only the close callback, skipping the show events that
 * TopOn sends first.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

/** @description: TopOn (AnyThink) ad SDK stand-in: an interstitial that loads at once; a show ends closed */
public class ATInterstitial {

	private final String placementId;
	private ATInterstitialListener listener;
	private boolean ready = false;

	public ATInterstitial(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(ATInterstitialListener listener) {
		this.listener = listener;
	}

	public void load() {
		ready = ATSDK.load(placementId, listener::onInterstitialAdLoadFail);
		if (ready) listener.onInterstitialAdLoaded();
	}

	public boolean isAdReady() {
		return ready;
	}

	public void show(Activity activity) {
		if (!ready) return;
		ready = false;
		listener.onInterstitialAdClose(new ATAdInfo(placementId));
	}
}
