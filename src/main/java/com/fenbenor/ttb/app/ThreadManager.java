/*
 * Gives static access to three places to run work: the main thread through one shared Handler, a
 * single lazily started HandlerThread named request, and a cached pool that makes a thread per
 * concurrent task and reuses idle ones. Work posted to the request thread runs one item at a time,
 * in posting order.
 */
package com.fenbenor.ttb.app;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The request thread parses network replies; sub threads do other background work.
 */
public class ThreadManager {
    private static Handler mUIHandler = new Handler(Looper.getMainLooper());
    private static Handler mRequestHandler;
    private static ExecutorService mSubThreadPool = Executors.newCachedThreadPool();

    /**
     * Synchronized so two first callers cannot start two request threads; the thread is never quit
     * here.
     */
    private static synchronized Handler getRequestHandler() {
        if (mRequestHandler == null) {
            HandlerThread thread = new HandlerThread("request");
            thread.start();
            mRequestHandler = new Handler(thread.getLooper());
        }
        return mRequestHandler;
    }

    public static Looper getRequestThreadLooper() {
        return getRequestHandler().getLooper();
    }

    public static void executeOnRequestThread(Runnable runnable) {
        getRequestHandler().post(runnable);
    }

    public static Handler getUIHandler() {
        return mUIHandler;
    }

    public static void executeOnUIThread(Runnable runnable) {
        mUIHandler.post(runnable);
    }

    public static void executeOnSubThread(Runnable runnable) {
        mSubThreadPool.execute(runnable);
    }
}
