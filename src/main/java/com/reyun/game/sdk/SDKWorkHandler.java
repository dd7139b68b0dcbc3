/*
 * Gives each business type its own background thread with a Looper, so tasks for one type run one
 * at a time in posting order. The worker thread creates mWorkHandler itself, so until that thread
 * has started the handler is null and the post methods fall back to spawning a plain thread.
 * clearTasks drops pending work, quits the looper and removes the instance from the shared map, so
 * the next getInstance for that type builds a fresh thread.
 */
package com.reyun.game.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

public class SDKWorkHandler {
	private static ConcurrentHashMap<SDKConst.BusinessType, SDKWorkHandler> sHandlers = new ConcurrentHashMap<>();
	/**
	 * Assigned from the worker thread, not from the constructor.
	 */
	private Handler mWorkHandler;
	private Thread mWorkThread = new Thread() {
		@Override
		public void run() {
			Looper.prepare();
			SDKWorkHandler.this.mWorkHandler = new Handler(Looper.myLooper());
			Looper.loop();
		}
	};

	public SDKWorkHandler() {
		mWorkThread.start();
	}

	/**
	 * Creates the instance lazily on the first request for a type; later calls return the same
	 * one.
	 */
	public static synchronized SDKWorkHandler getInstance(SDKConst.BusinessType type) {
		synchronized (SDKWorkHandler.class) {
			if (sHandlers == null) {
				sHandlers = new ConcurrentHashMap<>();
			}
		}
		if (!sHandlers.containsKey(type)) {
			sHandlers.put(type, new SDKWorkHandler());
		}
		return sHandlers.get(type);
	}

	public void clearTasks() {
		if (mWorkHandler != null) {
			mWorkHandler.removeCallbacksAndMessages(null);
			try {
				if (sHandlers != null) {
					Enumeration<SDKConst.BusinessType> businessTypes = sHandlers.keys();
					while (businessTypes.hasMoreElements()) {
						SDKConst.BusinessType businessType = businessTypes.nextElement();
						if (sHandlers.get(businessType) == this) {
							sHandlers.remove(businessType);
							break;
						}
					}
				}
				// Quitting ends the worker loop; the instance was unregistered above, so
				// getInstance will not hand it out again.
				mWorkHandler.getLooper().quit();
			} catch (Exception ignored) {
				//ignored
			}
		}
	}
	
	public void postRunnableSafely(Runnable runnable) {
		if (mWorkHandler == null) {
			new Thread(runnable).start();
		} else {
			mWorkHandler.post(runnable);
		}
	}
	
	/**
	 * Without a handler the delay becomes a sleep on a new thread; an interrupt prints the trace
	 * and runs the task early.
	 */
	public void postRunnableWithDelaySafely(final Runnable runnable, final long delayMillis) {
		if (mWorkHandler == null) {
			new Thread() {
				@Override
				public void run() {
					try {
						Thread.sleep(delayMillis);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					runnable.run();
				}
			}.start();
		} else {
			mWorkHandler.postDelayed(runnable, delayMillis);
		}
	}
}
