// Stand-in for the Baidu Map SDK (no rendering): the texture map view; a plain FrameLayout usable from layouts.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends BaseMapView {
    public TextureMapView(Context context) {
        super(context, null, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs, null);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, null);
    }

    public TextureMapView(Context context, BaiduMapOptions options) {
        super(context, null, options);
    }
}
