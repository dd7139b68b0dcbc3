/*
 * Measures page and app foreground time from activity callbacks and reports both through Tracking.
 * activityMap marks each started activity by local class name, true while resumed, and durationMap
 * holds its last resume time. When a stop leaves no activity marked true, the time since
 * startMillis is reported as app duration. The map is then cleared, so the next start begins a new
 * session.
 */
package com.reyun.game.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.reyun.game.sdk.Tracking;

import java.util.HashMap;

public class SDKActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
	/**
	 * Both maps are static and shared by every instance.
	 */
	public static HashMap<String, Boolean> activityMap = new HashMap<>();
	public static HashMap<String, Long> durationMap = new HashMap<>();

	private static long startMillis;

	public SDKActivityLifecycleCallbacks() {
		startMillis = System.currentTimeMillis();
	}

	/**
	 * Also returns true for an empty map.
	 */
	private boolean allActivityPaused(HashMap<String, Boolean> activityMap) {
		for (String name : activityMap.keySet()) {
			if (activityMap.get(name)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}

	@Override
	public void onActivityPaused(Activity activity) {
		// Only activities recorded by onActivityStarted are timed, e.g. resumed at 10000 ms and
		// paused at 13500 ms reports 3500; pause leaves the flag true, and only stop resets it.
		if (activityMap.containsKey(activity.getLocalClassName())) {
			if (durationMap.containsKey(activity.getLocalClassName())) {
				long lastStart = durationMap.get(activity.getLocalClassName());
				Tracking.setPageDuration(activity.getLocalClassName(), (System.currentTimeMillis() - lastStart));
			}
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		if (activityMap.containsKey(activity.getLocalClassName())) {
			activityMap.put(activity.getLocalClassName(), true);
			durationMap.put(activity.getLocalClassName(), System.currentTimeMillis());
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

	}

	@Override
	public void onActivityStarted(Activity activity) {
		// An empty map means the previous session was cleared, so the session start time restarts
		// here.
		if (activityMap.keySet().size() == 0 || startMillis == 0) {
			startMillis = System.currentTimeMillis();
		}
		activityMap.put(activity.getLocalClassName(), false);
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (activityMap.containsKey(activity.getLocalClassName())) {
			activityMap.put(activity.getLocalClassName(), false);
		}
		//如果所有页面都停滞, 则认为此时app处于切换应用状态
		if (allActivityPaused(activityMap)) {
			Tracking.setAppDuration(System.currentTimeMillis() - startMillis);
			activityMap.clear();
		}
	}
}
