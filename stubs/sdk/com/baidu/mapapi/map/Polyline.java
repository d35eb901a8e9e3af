// Stand-in for the Baidu Map SDK (no rendering): a polyline kept by BaiduMap.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class Polyline extends Overlay {
    private final int width;
    private final int color;

    Polyline(List<LatLng> points, int width, int color) {
        this.width = width;
        this.color = color;
    }

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
