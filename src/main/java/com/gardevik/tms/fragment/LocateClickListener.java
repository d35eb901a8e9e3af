/*
 * Click handler that recentres the fragment's map, reading the fragment's latitude and longitude
 * at click time and animating the camera to that point.
 */
package com.gardevik.tms.fragment;

import android.view.View;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

class LocateClickListener implements View.OnClickListener {
    final MapFragment fragment;

    LocateClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        LatLng ll = new LatLng(this.fragment.latitude, this.fragment.longitude);
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom is fixed at 18, so each click also resets whatever zoom the map had.
        builder.target(ll).zoom(18.0f);
        this.fragment.baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }
}
