/*
 * makeAdRequest answers at once, with no network request.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATSDK;

/** @description: TopOn (AnyThink) ad SDK stand-in: a native ad request that answers at once */
public class ATNative {

	private final String placementId;
	private final ATNativeNetworkListener listener;
	private NativeAd nativeAd;

	public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
		this.placementId = placementId;
		this.listener = listener;
	}

	public void makeAdRequest() {
		if (!ATSDK.load(placementId, listener::onNativeAdLoadFail)) return;
		nativeAd = new NativeAd();
		listener.onNativeAdLoaded();
	}

	/** Hands the loaded ad over once; null when none is loaded. */
	public NativeAd getNativeAd() {
		NativeAd ad = nativeAd;
		nativeAd = null;
		return ad;
	}
}
