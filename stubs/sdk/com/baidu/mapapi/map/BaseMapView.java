// Stand-in for the Baidu Map SDK (no rendering): common part of MapView and TextureMapView. A plain FrameLayout that
// holds a BaiduMap; children added with MapViewLayoutParams sit at their point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

abstract class BaseMapView extends FrameLayout {
    private BaiduMap map;

    BaseMapView(Context context, AttributeSet attrs, BaiduMapOptions options) {
        super(context, attrs);
        map = new BaiduMap(this, options != null ? options.mapStatus : null);
        setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE0));
    }

    public final BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after the first layout pass, so the view has its size when the map counts as loaded.
        post(new Runnable() {
            @Override
            public void run() {
                if (map != null) map.notifyLoaded();
            }
        });
    }

    /**
     * Empty here. The Baidu Map SDK resumes and pauses its map rendering in these calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (map != null) map.clear();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Layout mode and alignX/alignY are ignored, so the point is always the child's top-left.
        // The Baidu Map SDK aligns the view around the point.
        if (p instanceof MapViewLayoutParams) {
            MapViewLayoutParams mp = (MapViewLayoutParams) p;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mp.width, mp.height, Gravity.TOP | Gravity.LEFT);
            if (mp.point != null) {
                lp.leftMargin = Math.max(0, mp.point.x);
                lp.topMargin = Math.max(0, mp.point.y);
            }
            return lp;
        }
        return super.generateLayoutParams(p);
    }
}
