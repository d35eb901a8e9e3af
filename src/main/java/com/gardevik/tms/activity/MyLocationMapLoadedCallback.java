/*
 * Waits for the my-location map to finish loading and only then asks the activity to request its
 * warehouses.
 */
package com.gardevik.tms.activity;

import com.baidu.mapapi.map.BaiduMap;

class MyLocationMapLoadedCallback implements BaiduMap.OnMapLoadedCallback {
    final MyLactionActivity activity;

    /*package*/MyLocationMapLoadedCallback(MyLactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapLoaded() {
        activity.requestWarehouses();
    }
}
