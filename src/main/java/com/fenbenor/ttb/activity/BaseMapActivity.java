/*
 * Base activity for screens that show a Baidu map. A subclass calls initBaseMapLayout with its
 * inflated view; that sets up the map, can start the location client, and wires the locate button.
 * The first location fix centres the map. Each finished camera move can trigger a reverse geocode
 * request, whose POI results go to the onUpdatePoiList hook, and onLocationChanged reports the new
 * centre. isRequestPoiNextTime lets one programmatic move skip its geocode request. The lifecycle
 * overrides pass resume, pause and destroy on to the MapView, then cancel the pending request and
 * stop location.
 */
package com.fenbenor.ttb.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.fenbenor.ttb.app.BaseActivity;
import com.fenbenor.ttb.customer.R;
import com.fenbenor.ttb.entity.PoiInfo;
import com.fenbenor.ttb.net.MainThreadResponseListener;
import com.fenbenor.ttb.net.RequestGetGeoCode;

public class BaseMapActivity extends BaseActivity {

    private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;
    private ImageView mBtnLocation = null;
    private LatLng mMyLocation;
    private LocationClient mLocationClient = null;
    private RequestGetGeoCode mRequest;
    // 首次定位
    boolean isFirstLoc = true;

    /**
     * Set by initBaseMapLayout; when false, no location client is created and finished map moves
     * never request a geocode.
     */
    private boolean isLocation = true;
    /**
     * One-shot flag: moveLocationTo may clear it, and onMapStatusChangeFinish reads it and then
     * sets it back to true, so only one finished move is skipped.
     */
    private boolean isRequestPoiNextTime = true;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_location:
                    moveToMyLocation();
                    break;
                default:
                    break;
            }
        }
    };

    private BaiduMap.OnMapStatusChangeListener mOnMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            log("onMapStatusChangeStart " + mapStatus.toString());
            // Any camera move start puts back the plain locate icon; moveToMyLocation sets the
            // highlighted one.
            if (mBtnLocation != null) {
                mBtnLocation.setImageResource(R.drawable.btn_location);
            }
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            log("onMapStatusChangeFinish " + mapStatus.toString());
            // A geocode request needs both location mode and an uncleared flag.
            if (isLocation && isRequestPoiNextTime) {
                requestGetGeoCode(mapStatus.target.latitude, mapStatus.target.longitude);
            }
            isRequestPoiNextTime = true;
            // Subclasses get the new centre on every finished move, even when the geocode request
            // was skipped.
            onLocationChanged(mapStatus.target.latitude, mapStatus.target.longitude);
        }
    };

    protected void initBaseMapLayout(View view) {
        initBaseMapLayout(view, true);
    }

    /**
     * Must run before getBaiduMap, moveLocationTo, clearIcon or addIcon, because mBaiduMap stays
     * null until here. The view must contain R.id.mapView, while R.id.btn_location is optional.
     */
    protected void initBaseMapLayout(View view, boolean isLocation) {
        this.isLocation = isLocation;
        mMapView = view.findViewById(R.id.mapView);
        //去掉缩放按钮
        mMapView.showZoomControls(false);
        //去掉比例尺
        mMapView.setScaleControlPosition(null);
        mBaiduMap = mMapView.getMap();
        //去掉指南针
        mBaiduMap.setCompassPosition(null);
        //显示地图标记
        mBaiduMap.showMapPoi(true);
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMapStatusChangeListener(mOnMapStatusChangeListener);
        // 去掉指南针
        UiSettings uiSettings = mBaiduMap.getUiSettings();
        uiSettings.setCompassEnabled(false);

        // Without location mode, mLocationClient stays null and onDestroy skips stopping it.
        if (isLocation) {
            // 定位初始化
            mLocationClient = new LocationClient(getApplicationContext());
            mLocationClient.registerLocationListener(mBDLocationListener);
            // Options are applied before start so the first request already uses them.
            initLocation();
            mLocationClient.start();
        }
        mBtnLocation = view.findViewById(R.id.btn_location);
        if (mBtnLocation != null) {
            mBtnLocation.setOnClickListener(mOnClickListener);
        }
    }

    protected BaiduMap getBaiduMap(){
        return mBaiduMap;
    }

    /**
     * Current map centre, or null when the map has not been initialised or has no status.
     */
    protected LatLng getTargetLatLng(){
        if (mBaiduMap!=null) {
            MapStatus mapStatus = mBaiduMap.getMapStatus();
            if (mapStatus!=null) {
                return mapStatus.target;
            }
        }
        return null;
    }

    private void requestGetGeoCode(double latitude, double longitude) {
        // Cancels any request still pending, so mRequest always refers to the most recent one.
        cancelGetGeoCode();
        mRequest = new RequestGetGeoCode(latitude, longitude);
        mRequest.executeWithListener(new MainThreadResponseListener() {
            @Override
            public void onResponse(Object... responseData) {
                PoiInfo[] poiInfos = (PoiInfo[]) responseData;
                // Null or empty results are ignored, and errors are dropped silently by the empty
                // onResponseError.
                if (poiInfos != null && poiInfos.length > 0) {
                    onUpdatePoiList(poiInfos);
                }
            }

            @Override
            public void onResponseError(int responseCode, String responseMessage, Object responseData) {
            }
        });
    }

    /**
     * Empty hook; subclasses override it to show the geocoded POIs.
     */
    protected void onUpdatePoiList(PoiInfo[] poiInfos) {
    }

    /**
     * Empty hook called with the map centre after each finished move and after the first location
     * fix.
     */
    protected void onLocationChanged(double latitude, double longitude) {
    }

    private void cancelGetGeoCode() {
        if (mRequest != null) {
            mRequest.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // The pending geocode request is cancelled and the listener unregistered before the client
        // stops, so no callback reaches a destroyed activity.
        cancelGetGeoCode();
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mBDLocationListener);
            mLocationClient.stop();
        }
    }

    private void moveToMyLocation() {
        // Before the first fix, mMyLocation is still null here.
        moveLocationTo(mMyLocation, true);
        if (mBtnLocation != null) {
            mBtnLocation.setImageResource(R.drawable.btn_location_my);
        }
    }

    /**
     * Animates to zoom 15 with a -30 overlook. Passing isRequestNext false keeps the finish
     * callback of this animation from requesting a geocode.
     */
    protected void moveLocationTo(LatLng latLng, boolean isRequestNext) {
        isRequestPoiNextTime = isRequestNext;
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .zoom(15)
                .target(latLng)
                .overlook(-30) //设置地图俯视角度
                .build());
        mBaiduMap.animateMapStatus(mapStatusUpdate);
    }

    /**
     * 实现定位回调
     */
    private BDLocationListener mBDLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            log("onReceiveLocation " + location.toString());

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // Every fix, including later ones, refreshes the location layer's accuracy circle and
            // position.
            mBaiduMap.setMyLocationData(locData);

            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                mMyLocation = ll;
                moveToMyLocation();
                onReceiveMyLocation(ll);
                // Requests a geocode at once. The animation started by moveToMyLocation then
                // finishes with the flag true and requests again, cancelling this request if it is
                // still pending.
                requestGetGeoCode(ll.latitude, ll.longitude);
                onLocationChanged(ll.latitude, ll.longitude);
            }
        }
    };

    protected void onReceiveMyLocation(LatLng latLng) {
    }

    /**
     * 设置相关参数
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //设置定位模式，高精度
        option.setCoorType("bd09ll"); //设置返回经纬度坐标类型
        // 60000 ms, so one location request per minute.
        option.setScanSpan(60000); //设置发起定位请求的间隔，单位ms
        option.setOpenGps(true); //设置使用gps
        mLocationClient.setLocOption(option);
    }

    protected void clearIcon(){
        // Removes the overlays added by addIcon.
        mBaiduMap.clear();
    }

    protected void addIcon(int iconRes,double latitude,double longitude){
        LatLng point = new LatLng(latitude, longitude);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(iconRes);
        // Places a marker at the given coordinate using the drawable resource as its icon.
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        getBaiduMap().addOverlay(option);
    }

    private static void log(Object o) {
        Log.d("marvin.test", o + "");
    }
}
