/*
 * Tap handler for MapFragment's map: a tap on empty map closes any open info window, and POI taps
 * return false without doing anything.
 */
package com.gardevik.tms.fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class MapClickListener implements BaiduMap.OnMapClickListener {
    final MapFragment owner;
    MapClickListener(MapFragment outer){
        owner=outer;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        owner.baiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }
}
