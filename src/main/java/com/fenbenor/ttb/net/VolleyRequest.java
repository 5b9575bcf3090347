/*
 * Runs one request on Volley. execute builds the concrete request through createRequest, with this
 * object as both listeners, then sets the timeout and tag and queues it. Volley's callbacks are
 * moved onto the request thread. There a success goes through onSuccess, and a network or parsing
 * failure reaches onResponseError with an error code. executeSync blocks its caller on a latch
 * that those callbacks or cancel count down.
 */
package com.fenbenor.ttb.net;

import android.os.Looper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenbenor.ttb.app.HttpManager;
import com.fenbenor.ttb.app.ThreadManager;

import java.util.concurrent.CountDownLatch;

public abstract class VolleyRequest<T> extends BaseRequest<T> implements Response.Listener<T>, Response.ErrorListener {

	private Request<T> mRequest;

	private CountDownLatch mSyncExecuteLock = null;

	@Override
	public void execute() {
		mRequest = createRequest(this, this);
		if (mRequest != null) {
			// Only the error listener is checked. A request built around other listeners would
			// skip these callbacks and leave executeSync waiting forever.
			if (mRequest.getErrorListener() != this) {
				throw new RuntimeException("request's listener must use createRequest's params");
			}
			mRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			Object tag = getTag();
			if (mRequest.getTag() == null && tag != null) {
				mRequest.setTag(tag);
			}
			HttpManager.getInstance().addToRequestQueue(mRequest);
		}
	}

	@Override
	public void executeSync() {
		// Looper.myLooper is null on a plain thread, which passes the check. On the request thread
		// the latch could never open, because the callbacks that count it down are queued on that
		// same thread.
		Looper currentLooper = Looper.myLooper();
		// blocking is only allowed off the main and request threads
		if (currentLooper != Looper.getMainLooper() && currentLooper != ThreadManager.getRequestThreadLooper()) {
			// Awaited through a local, since a fast response clears the field before await.
			CountDownLatch lock = new CountDownLatch(1);
			mSyncExecuteLock = lock;
			execute();

			try {
				lock.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	private void releaseSyncExecuteLock() {
		if (mSyncExecuteLock != null) {
			mSyncExecuteLock.countDown();
			mSyncExecuteLock = null;
		}
	}

	@Override
	public void cancel() {
		// Releasing first lets a thread blocked in executeSync return even though the request is
		// dropped.
		releaseSyncExecuteLock();
		// 取消监听
		setOnResponseListener(null);
		// 取消请求
		if (mRequest != null) {
			mRequest.cancel();
		}
	}

	@Override
	public final void onResponse(final T response) {
		ThreadManager.executeOnRequestThread(new Runnable() {

			@Override
			public void run() {
				handleResponse(response);
				// The latch opens only after handling, so executeSync returns with the listener
				// already called.
				releaseSyncExecuteLock();
			}
		});
	}

	protected void handleResponse(T response) {
		try {
			onSuccess(response);
		} catch (Exception e) {
			// A failure while parsing, such as a JSONException, is reported as HANDLE_ERROR
			// instead of escaping onto the request thread.
			deliverError(ErrorCodes.HANDLE_ERROR, e.getMessage(), null);
		}
	}

	@Override
	public final void onErrorResponse(final VolleyError error) {
		ThreadManager.executeOnRequestThread(new Runnable() {

			@Override
			public void run() {
				deliverError(ErrorCodes.NET_ERROR, error.getMessage(), null);
				releaseSyncExecuteLock();
			}
		});
	}

	protected void deliverError(int errorCode, String errorMsg, Object extra) {
		onResponseError(errorCode, errorMsg, extra);
	}

	protected abstract Request<T> createRequest(final Response.Listener<T> listener, final Response.ErrorListener errorListener);

}
