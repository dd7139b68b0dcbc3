/*
 * Ignores selfRenderView and draws an orange block in its place.
 */
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

/** @description: TopOn (AnyThink) ad SDK stand-in: a loaded native ad, rendered as one solid orange view */
public class NativeAd {

	public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
		view.removeAllViews();
		View ad = new View(view.getContext());
		ad.setBackgroundColor(0xFFE07B00);
		view.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}
}
