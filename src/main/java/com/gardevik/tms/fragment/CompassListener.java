/*
 * Keeps the map's location marker in step with the compass. Each heading is cut to whole degrees
 * and stored on the fragment, then joined with the last stored accuracy and position to redraw the
 * marker.
 */
package com.gardevik.tms.fragment;

import com.baidu.mapapi.map.MyLocationData;
import com.gardevik.tms.service.CompassService;

class CompassListener implements CompassService.OrientationListener {
    final MapFragment owner;
    CompassListener(MapFragment outer) {
        owner=outer;
    }

    @Override
    public void onOrientationChanged(float x) {
        owner.direction = (int) x;
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(owner.accuracy)
                .direction(owner.direction)
                .latitude(owner.latitude)
                .longitude(owner.longitude).build();

        owner.baiduMap.setMyLocationData(locData);
    }
}
