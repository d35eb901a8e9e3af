// Stand-in for the Baidu Map SDK (no rendering): an info window: a view shown at a map position (the stand-in adds the view to the MapView).
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    final View view;
    final LatLng position;

    /**
     * yOffset is ignored here. The Baidu Map SDK shifts the window vertically by that many pixels.
     */
    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
    }

    public View getView() {
        return view;
    }

    public LatLng getPosition() {
        return position;
    }
}
