package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

/** @description: TopOn (AnyThink) ad SDK stand-in: native ad request callbacks */
public interface ATNativeNetworkListener {
	void onNativeAdLoaded();

	void onNativeAdLoadFail(AdError adError);
}
