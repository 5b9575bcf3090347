// Stand-in for the Baidu map SDK's map object: keeps status and overlays; listeners are told on the main thread.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OverlayOptions> mOverlays = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private MapStatus mMapStatus;
    private OnMapStatusChangeListener mListener;

    BaiduMap() {
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /**
     * Compass position, map POI display, the my-location switch and setMyLocationData do nothing
     * here, whereas the Baidu SDK applies them to the map it draws.
     */
    public void setCompassPosition(Point point) {
    }

    public void showMapPoi(boolean show) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mListener = listener;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /** Null until the first animateMapStatus. */
    public MapStatus getMapStatus() {
        return mMapStatus;
    }

    /** Moves at once; the listener hears start, change and finish in one main-thread post. */
    public void animateMapStatus(MapStatusUpdate update) {
        final MapStatus status = update.mStatus;
        mMapStatus = status;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onMapStatusChangeStart(status);
                    mListener.onMapStatusChange(status);
                    mListener.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    public void setMyLocationData(MyLocationData data) {
    }

    /**
     * Returns the options object itself, whereas the Baidu SDK returns an Overlay built from them.
     */
    public Object addOverlay(OverlayOptions options) {
        mOverlays.add(options);
        return options;
    }

    public List<OverlayOptions> getOverlays() {
        return mOverlays;
    }

    public void clear() {
        mOverlays.clear();
    }
}
