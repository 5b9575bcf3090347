/*
 * Counts elapsed seconds on the main thread. After a start, a message fires each second, passes
 * the whole seconds since mStartTime to the callback, and schedules itself again until reset.
 */
package com.fenbenor.ttb.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public class TimeCounter {
	private long mStartTime = 0;

	private Callback mCallback;

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			long curTime = SystemClock.elapsedRealtime(),
					seconds = ((curTime - mStartTime) / 1000);

			if (mCallback != null) {
				mCallback.updateTime((int) seconds);
			}
			mHandler.sendEmptyMessageDelayed(0, 1000);
		}
	};

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	/**
	 * The time must come from SystemClock.elapsedRealtime. A start 90500 ms back reports 91 at the
	 * first tick.
	 */
	public void start(long startTime) {
		start();
		mStartTime = startTime;
	}

	public void start() {
		reset();
		mHandler.sendEmptyMessageDelayed(0, 1000);
	}

	public void reset() {
		mStartTime = SystemClock.elapsedRealtime();
		// Removing the pending message stops the ticking chain; only start restarts it.
		mHandler.removeCallbacksAndMessages(null);
	}

	public interface Callback {
		public void updateTime(int time);
	}

}
