// Stand-in for the Baidu Map SDK (no rendering): a polyline kept by BaiduMap.
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {
    private final int width;
    private final int color;

    Polyline(int width, int color) {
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
