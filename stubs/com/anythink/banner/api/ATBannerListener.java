/*
 * Declares only two of TopOn's banner callbacks.
 */
package com.anythink.banner.api;

import com.anythink.core.api.AdError;

/** @description: TopOn (AnyThink) ad SDK stand-in: banner callbacks */
public interface ATBannerListener {
	void onBannerLoaded();

	void onBannerFailed(AdError adError);
}
