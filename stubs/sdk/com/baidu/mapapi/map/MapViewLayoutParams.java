// Stand-in for the Baidu Map SDK (no rendering): layout params of a view added over a MapView; in absoluteMode the point is the view's top-left in pixels.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.ViewGroup;

/**
 * Has no LatLng position, which the SDK's params use to anchor a mapMode view; this stub holds
 * only a pixel point.
 */
public final class MapViewLayoutParams extends ViewGroup.LayoutParams {
    public enum ELayoutMode {mapMode, absoluteMode}

    public final ELayoutMode layoutMode;
    public final Point point;
    public final int alignX;
    public final int alignY;

    MapViewLayoutParams(int width, int height, ELayoutMode mode, Point point, int alignX, int alignY) {
        super(width, height);
        this.layoutMode = mode;
        this.point = point;
        this.alignX = alignX;
        this.alignY = alignY;
    }

    public static final class Builder {
        private int width = WRAP_CONTENT;
        private int height = WRAP_CONTENT;
        private ELayoutMode mode = ELayoutMode.absoluteMode;
        private Point point;
        private int alignX;
        private int alignY;

        public Builder layoutMode(ELayoutMode mode) {
            this.mode = mode;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder point(Point point) {
            this.point = point;
            return this;
        }

        public Builder align(int alignX, int alignY) {
            this.alignX = alignX;
            this.alignY = alignY;
            return this;
        }

        public MapViewLayoutParams build() {
            return new MapViewLayoutParams(width, height, mode, point, alignX, alignY);
        }
    }
}
