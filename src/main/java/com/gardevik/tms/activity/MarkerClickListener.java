/*
 * Shows a Baidu map info window for a tapped marker, naming the ship point or warehouse stored in
 * the marker's extra bundle. The bundle's int "key" picks the object: 1 reads a ShippointMap, 2
 * reads a WarehouseMap, and either gives the name and the window's coordinates. Only a warehouse
 * window reacts to a tap, by opening SignHouseActivity with that warehouse.
 */
package com.gardevik.tms.activity;

import android.content.Intent;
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

/**
 * Marker Click Listener
 *
 */

 class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final MyLactionActivity activity;

     MarkerClickListener(MyLactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        WarehouseMap wmap = null;
        ShippointMap smap = null;
        LatLng ll = null;
        int type = 0;
        String warehouse = null;
        Bundle extraInfo = marker.getExtraInfo();
        // Any window already open is hidden first, so at most one info window shows at a time.
        activity.mBaiduMap.hideInfoWindow();
        // 判断key类型
        if (extraInfo.getInt("key") == 1) {
            // Key 1 is a ship point; its window shows the name but type stays 1, so tapping it
            // does nothing.
            smap = (ShippointMap) extraInfo.getSerializable("ShippointMap");
            warehouse = smap.getName();
            type = 1;
            ll = new LatLng(smap.getLat(), smap.getLng());
        } else if (extraInfo.getInt("key") == 2) {
            wmap = (WarehouseMap) extraInfo.getSerializable("WarehouseMap");
            type = 2;
            ll = new LatLng(wmap.getLat(), wmap.getLng());
            warehouse = wmap.getName();
        }
        View infoWinView = LayoutInflater.from(activity.context).inflate(R.layout.pop_main_marker, null);
        TextView tv_warehouse = (TextView) infoWinView.findViewById(R.id.tv_warehouse);
        tv_warehouse.setText(warehouse);
        // The lambda below can only capture effectively final locals, so type and wmap are copied
        // here.
        int finalType = type;
        WarehouseMap finalWmap = wmap;
        infoWinView.setOnClickListener(v -> {
            if (finalType == 2) {
                Intent intent = new Intent(activity.context, SignHouseActivity.class);
                Bundle bundle = new Bundle();
                // SignHouseActivity receives the warehouse under the extra key "wmap".
                bundle.putSerializable("wmap", finalWmap);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

        // 创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
        InfoWindow mInfoWindow = new InfoWindow(infoWinView, ll, -60);
        //显示InfoWindow
        activity.mBaiduMap.showInfoWindow(mInfoWindow);
        // Returning true consumes the click, so the map does not run its own marker-click
        // handling.
        return true;
    }
}
