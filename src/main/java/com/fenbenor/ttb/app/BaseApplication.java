/*
 * The application object. It publishes itself through APPLICATION for the preference helpers and
 * sets up the global ImageLoader at process start with default options that cache in memory and on
 * disk. buildDisplayOption derives options that also show a placeholder drawable.
 */
package com.fenbenor.ttb.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BaseApplication extends Application {
    /**
     * Null until onCreate runs. Preference helpers such as AppController depend on it.
     */
    public static BaseApplication APPLICATION;
    public static DisplayImageOptions DEFAULT_DISPLAY_OPTION = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true).build();

    @Override
    public void onCreate() {
        super.onCreate();
        APPLICATION = this;
        // ImageLoader must be initialised before any displayImage call, so this happens once when
        // the process starts.
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(DEFAULT_DISPLAY_OPTION).build());
    }

    /** The default options, with the drawable shown while loading and on failure. */
    public static DisplayImageOptions buildDisplayOption(int drawableRes) {
        // cloneFrom keeps the memory and disk caching. The same drawable is used while loading,
        // for an empty URI and on failure.
        return new DisplayImageOptions.Builder().cloneFrom(DEFAULT_DISPLAY_OPTION)
                .showStubImage(drawableRes).showImageForEmptyUri(drawableRes).showImageOnFail(drawableRes).build();
    }
}
