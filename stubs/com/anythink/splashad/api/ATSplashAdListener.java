package com.anythink.splashad.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

/** @description: TopOn (AnyThink) ad SDK stand-in: splash ad callbacks */
public interface ATSplashAdListener {
	void onAdLoaded();

	void onNoAdError(AdError adError);

	void onAdShow(ATAdInfo atAdInfo);

	void onAdClick(ATAdInfo atAdInfo);

	void onAdDismiss(ATAdInfo atAdInfo);

	void onAdTick(long l);
}
