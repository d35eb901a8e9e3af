/*
 * Converts a GPS (WGS-84) coordinate into the Baidu map SDK's coordinate system with its
 * CoordinateConverter, returning the converted LatLng.
 */
package app.tms.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

public class CoordinateUtil {
    public static LatLng convertGpsToBaidu(LatLng gpsLatLng) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(gpsLatLng);
        return converter.convert();
    }
}
