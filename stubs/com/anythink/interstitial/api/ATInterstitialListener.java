/*
 * Declares only three of TopOn's interstitial callbacks.
 */
package com.anythink.interstitial.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/** @description: TopOn (AnyThink) ad SDK stand-in: interstitial callbacks */
public interface ATInterstitialListener {
	void onInterstitialAdLoaded();

	void onInterstitialAdLoadFail(AdError adError);

	void onInterstitialAdClose(ATAdInfo atAdInfo);
}
