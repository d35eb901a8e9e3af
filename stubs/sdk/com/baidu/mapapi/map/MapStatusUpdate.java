// Stand-in for the Baidu Map SDK (no rendering): a change of camera state: to a given status, or to fit bounds into a width x height view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, int width, int height) {
        this.status = status;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    /** The status this update leads to from the current one. */
    MapStatus apply(MapStatus current) {
        if (status != null) {
            MapStatus.Builder b = new MapStatus.Builder(current);
            if (status.target != null) b.target(status.target);
            return b.zoom(status.zoom).overlook(status.overlook).build();
        }
        MapStatus.Builder b = new MapStatus.Builder(current).target(bounds.getCenter());
        double lngSpan = Math.abs(bounds.northeast.longitude - bounds.southwest.longitude);
        double latSpan = Math.abs(mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude));
        if (width > 0 && height > 0) {
            // Web Mercator: at zoom z the world is 256 * 2^z pixels wide (360 degrees).
            double zx = lngSpan > 0 ? log2(width * 360.0 / (256.0 * lngSpan)) : 21;
            double zy = latSpan > 0 ? log2(height * 360.0 / (256.0 * latSpan)) : 21;
            b.zoom((float) Math.max(3, Math.min(21, Math.min(zx, zy))));
        }
        return b.build();
    }

    private static double mercatorY(double lat) {
        double r = Math.toRadians(Math.max(-85, Math.min(85, lat)));
        return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + r / 2)));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
