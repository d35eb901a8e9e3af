/*
 * Once the delivery-point map has loaded, adds a polyline through the given points and then
 * animates the map so all of them fit within the map view's current width and height.
 */
package com.gardevik.tms.activity;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.List;

class ShippointRouteMapLoadedCallback implements
        BaiduMap.OnMapLoadedCallback {
    final ShippointLocationActivity activity;
    final List<LatLng> points;

    /*package*/ShippointRouteMapLoadedCallback(ShippointLocationActivity activity, List<LatLng> points) {
        this.activity = activity;
        this.points = points;
    }

    @Override
    public void onMapLoaded() {
        // 添加折线覆盖物到地图上
        OverlayOptions overlayOptions = new PolylineOptions().width(10)
                .color(Color.TRANSPARENT)
                .points(points);
        activity.baiduMap.addOverlay(overlayOptions);

        // 设置合适的地图比例，让各点放在一个地图中
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // include grows the bounds to cover each point in turn, so the final box spans all of
        // them.
        for (LatLng latLng : points) {
            builder = builder.include(latLng);
        }
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngBounds(builder.build(),
                activity.mapView.getWidth(), activity.mapView.getHeight());
        activity.baiduMap.animateMapStatus(statusUpdate);
    }
}
