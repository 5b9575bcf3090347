/*
 * Shows short toasts from any thread, posting to the main looper when called from elsewhere. Text
 * and resource toasts reuse one shared Toast, so repeated calls update it instead of creating new
 * ones. A custom-view toast is shown and then forgotten. Each show runs under the class lock and
 * swallows any exception. For gravities other than center, the vertical offset is read once from
 * the system toast dimension, or falls back to 64 dp.
 */
package com.fenbenor.ttb.utils;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.fenbenor.ttb.app.BaseApplication;

public class ToastUtil {

	private static Toast mToast = null;

	private static Handler mHandler = new Handler(Looper.getMainLooper());

	private static int mY = 0;
	static {
		try {
			// The system's own toast_y_offset is looked up by name. If the lookup throws or yields
			// 0, 64 dp is used instead, which is 192 px at density 3.0.
			mY =  BaseApplication.APPLICATION
					.getResources()
					.getDimensionPixelSize(
							Resources.getSystem().getIdentifier("toast_y_offset", "dimen", "android"));
		} catch (Exception e) {
		}
		if (mY == 0) {
			mY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
					BaseApplication.APPLICATION.getResources().getDisplayMetrics());
		}
	}

	public static void showToast(final String msg) {
		showToast(msg, Gravity.BOTTOM);
	}

	public static void showToast(final String msg, final int gravity) {
		// A null message is ignored; the resource and view variants have no such check.
		if (msg != null) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				show(msg, gravity);
			} else {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						show(msg, gravity);
					}
				});
			}
		}
	}

	public static void showToast(final int res) {
		showToast(res, Gravity.BOTTOM);
	}

	/**
	 * Calls from a worker thread are posted, so the toast appears later, after the caller has
	 * moved on.
	 */
	public static void showToast(final int res, final int gravity) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show(res, gravity);
		} else {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					show(res, gravity);
				}
			});
		}
	}

	public static void showToast(final View view) {
		showToast(view, Gravity.BOTTOM);
	}

	public static void showToast(final View view, final int gravity) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show(view, gravity);
		} else {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					show(view, gravity);
				}
			});
		}
	}

	private static void show(int res, int gravity) {
		synchronized (ToastUtil.class) {
			try {
				if (mToast != null) {
					mToast.setText(res);
					mToast.setDuration(Toast.LENGTH_SHORT);
					// Center ignores the offset so the toast sits in the true middle; other
					// gravities are shifted by mY.
					mToast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : mY);
				} else {
					// The application context is used so the toast does not hold on to an
					// activity.
					mToast = Toast.makeText(BaseApplication.APPLICATION, res, Toast.LENGTH_SHORT);
					mToast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : mY);
				}
				mToast.show();
			} catch (Exception e) {
			}
		}
	}

	private static void show(String msg, int gravity) {
		synchronized (ToastUtil.class) {
			try {
				if (mToast != null) {
					mToast.setText(msg);
					mToast.setDuration(Toast.LENGTH_SHORT);
					mToast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : mY);
				} else {
					mToast = Toast.makeText(BaseApplication.APPLICATION, msg, Toast.LENGTH_SHORT);
					mToast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : mY);
				}
				mToast.show();
			} catch (Exception e) {
			}
		}
	}

	private static void show(View view, int gravity) {
		synchronized (ToastUtil.class) {
			try {
				if (mToast != null) {
					mToast.setView(view);
					mToast.setDuration(Toast.LENGTH_SHORT);
					mToast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : mY);
				} else {
					// A view toast needs the plain constructor, because makeText only builds text
					// toasts.
					mToast = new Toast(BaseApplication.APPLICATION);
					mToast.setDuration(Toast.LENGTH_SHORT);
					mToast.setView(view);
					mToast.setGravity(gravity, 0, gravity == Gravity.CENTER ? 0 : mY);
				}
				mToast.show();
				// A toast holding a custom view can't take text, so the next text toast starts anew.
				mToast = null;
			} catch (Exception e) {
			}
		}
	}

}
