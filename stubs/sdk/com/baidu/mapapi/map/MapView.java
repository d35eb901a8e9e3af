// Stand-in for the Baidu Map SDK (no rendering): the map view; a plain FrameLayout usable from layouts.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class MapView extends BaseMapView {
    public MapView(Context context) {
        super(context, null, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs, null);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, null);
    }

    public MapView(Context context, BaiduMapOptions options) {
        super(context, null, options);
    }
}
