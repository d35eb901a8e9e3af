// Stand-in for the Baidu Map SDK (no rendering): an icon reference given to markers; nothing draws it, so it holds nothing.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
}
