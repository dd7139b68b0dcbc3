package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

/** @description: TopOn (AnyThink) ad SDK stand-in: native ad container view */
public class ATNativeAdView extends FrameLayout {

	public ATNativeAdView(Context context) {
		super(context);
	}
}
