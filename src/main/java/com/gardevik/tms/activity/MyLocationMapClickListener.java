/*
 * Closes any open info window when the user taps an empty part of the my-location map; taps on
 * points of interest only return false.
 */
package com.gardevik.tms.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class MyLocationMapClickListener implements
        BaiduMap.OnMapClickListener {
    final MyLactionActivity activity;

    /*package*/MyLocationMapClickListener(MyLactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        activity.mBaiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }
}
