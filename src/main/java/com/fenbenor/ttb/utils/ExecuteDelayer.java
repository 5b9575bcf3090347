package com.fenbenor.ttb.utils;

import android.os.Handler;
import android.os.SystemClock;

public class ExecuteDelayer {

	private long mDelay = 5 * 1000;
	private Handler mHandler = null;

	private long mLastRequestTime = 0;

	/**
	 * <h4>Create the ExecuteDelayer Object use the param "delay,handler"</h4>
	 * */
	public ExecuteDelayer(long delay, Handler handler) {
		this.mDelay = delay;
		this.mHandler = handler;
	}

	/**
	 * <h4>Runs the runnable, postponed so that at least the delay has passed since the last run</h4>
	 * */
	public void execute(final Runnable run) {
		if (run != null) {
			mHandler.removeCallbacksAndMessages(null);
			long time = SystemClock.elapsedRealtime();
			long delay = 0;
			if ((time - mLastRequestTime) < mDelay) {
				delay = mDelay - (time - mLastRequestTime);
			}

			if (delay > 0) {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						run.run();
						mLastRequestTime = SystemClock.elapsedRealtime();
					}

				}, delay);
			} else {
				run.run();
				mLastRequestTime = SystemClock.elapsedRealtime();
			}
		}
	}

	/**
	 * 停止
	 */
	public void stop() {
		mHandler.removeCallbacksAndMessages(null);
		mLastRequestTime = 0;
	}

}
