/*
 * Opens an info window above a tapped marker. It reads the bean that addMarker stored in the
 * marker's bundle, chooses the shipping point or warehouse branch by "key", and uses the bean's
 * name as the title. Tapping the window goes to SignHouseClickListener with the type and
 * warehouse; the warehouse is null for shipping points.
 */
package com.gardevik.tms.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.gardevik.tms.R;
import com.gardevik.tms.bean.ShippointMap;
import com.gardevik.tms.bean.WarehouseMap;

class MapMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final MapFragment owner;
    MapMarkerClickListener(MapFragment outer){
        owner=outer;
    }

    @Override
    public boolean onMarkerClick(Marker clickedMarker) {
        Bundle bundle = clickedMarker.getExtraInfo();
        LatLng markerLatLng = null;
        String title = null;
        WarehouseMap warehouse = null;
        ShippointMap shippointMap = null;
        int type = 0;
        // Closes any earlier window so only one is open at a time.
        owner.baiduMap.hideInfoWindow();
        // "key": 1 = shipping point marker, 2 = warehouse marker
        int key = bundle.getInt("key");
        if (key == 1) {
            shippointMap = (ShippointMap) bundle.getSerializable("ShippointMap");
            if (shippointMap != null) {
                title = shippointMap.getName();
                markerLatLng = new LatLng(shippointMap.getLat(), shippointMap.getLng());
            }
            type = 1;
        } else if (bundle.getInt("key") == 2) {
            warehouse = (WarehouseMap) bundle.getSerializable("WarehouseMap");
            if (warehouse != null) {
                markerLatLng = new LatLng(warehouse.getLat(), warehouse.getLng());
                title = warehouse.getName();
            }
            type = 2;
        }
        // For an unknown key, or a bundle without its bean, markerLatLng stays null and no window
        // is shown, though the tap still counts as handled.
        InfoWindow mInfoWindow;
        View infoWindowView = LayoutInflater.from(owner.getActivity()).inflate(R.layout.pop_main_marker, null);
        TextView tv_warehouse = (TextView) infoWindowView.findViewById(R.id.tv_warehouse);
        tv_warehouse.setText(title);
        infoWindowView.setOnClickListener(new SignHouseClickListener(MapMarkerClickListener.this,type,warehouse));

        if (markerLatLng != null) {
            // The -60 y offset lifts the window above the marker icon.
            mInfoWindow = new InfoWindow(infoWindowView, markerLatLng, -60);
            owner.baiduMap.showInfoWindow(mInfoWindow);

        }
        // Returning true marks the tap as handled by this listener.
        return true;
    }
}
