/*
 * When the map reports it has finished loading, asks MapFragment to request and draw the waybill
 * markers.
 */
package com.gardevik.tms.fragment;

import com.baidu.mapapi.map.BaiduMap;

class MapLoadedListener implements BaiduMap.OnMapLoadedCallback {
    final MapFragment owner;
    MapLoadedListener(MapFragment outer) {
        owner=outer;
    }

    @Override
    public void onMapLoaded() {
        owner.loadWarehouses();
    }
}
