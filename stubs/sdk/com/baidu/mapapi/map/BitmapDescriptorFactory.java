// Stand-in for the Baidu Map SDK (no rendering): makes BitmapDescriptors from drawable resource ids.
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        // The resource id is ignored. The Baidu Map SDK loads that drawable as the icon bitmap.
        return new BitmapDescriptor();
    }
}
