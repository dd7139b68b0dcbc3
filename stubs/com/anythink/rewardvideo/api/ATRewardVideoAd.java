/*
 * show fires start, end, reward and close in one synchronous call instead of playing a video.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

/** @description: TopOn (AnyThink) ad SDK stand-in: a rewarded video that loads at once; a show plays it through */
public class ATRewardVideoAd {

	private final String placementId;
	private ATRewardVideoListener listener;
	private boolean ready = false;

	public ATRewardVideoAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(ATRewardVideoListener listener) {
		this.listener = listener;
	}

	public void load() {
		ready = ATSDK.load(placementId, listener::onRewardedVideoAdFailed);
		if (ready) listener.onRewardedVideoAdLoaded();
	}

	public void show(Activity activity) {
		ATAdInfo info = new ATAdInfo(placementId);
		if (!ready) {
			listener.onRewardedVideoAdPlayFailed(new AdError("no video is ready"), info);
			return;
		}
		ready = false;
		listener.onRewardedVideoAdPlayStart(info);
		listener.onRewardedVideoAdPlayEnd(info);
		listener.onReward(info);
		listener.onRewardedVideoAdClosed(info);
	}
}
