// Stand-in for the Baidu Map SDK (no rendering): options of a polyline (width and colour; the points are not drawn).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private int width = 5;
    private int color = 0xff000000;

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        // Ignores the points, unlike the Baidu SDK, which keeps them.
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Polyline(width, color);
    }
}
