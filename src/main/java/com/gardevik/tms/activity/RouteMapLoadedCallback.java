/*
 * Runs once the Baidu map has loaded. It adds a polyline through the route points, then animates
 * the camera so that every point fits inside the map view. The current width and height of the map
 * view size the area the bounds are fitted into.
 */
package com.gardevik.tms.activity;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

class RouteMapLoadedCallback implements BaiduMap.OnMapLoadedCallback {

    final LocationMapActivity activity;
    final List<LatLng> points;

    RouteMapLoadedCallback(LocationMapActivity activity, List<LatLng> points) {

        this.activity = activity;
        this.points = points;
    }

    @Override
    public void onMapLoaded() {
        // The line is 10 wide and transparent, so it is added as an overlay but is not visible.
        PolylineOptions routeOption = new PolylineOptions().width(10).color(Color.TRANSPARENT).points(points);
        activity. baiduMap.addOverlay(routeOption);

        // fit the map to the bounds of all route points
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        // Each point widens the bounds; the builder returns itself, so reassigning it keeps the
        // chain.
        for (LatLng ll: points) {
            boundsBuilder = boundsBuilder.include(ll);
        }

        // The bounds are fitted into a region the size of the map view.
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngBounds(boundsBuilder.build(), activity. mapView.getWidth(),  activity.mapView.getHeight());
         activity.baiduMap.animateMapStatus(statusUpdate);
    }
}
