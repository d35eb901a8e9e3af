/*
 * Converts a coordinate from one map offset system to another, and finds which packages from a
 * fixed list of map apps are installed. getInstalledMapPackages checks each listed name against
 * the installed-package list and keeps the list order.
 */
package app.tms.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.gardevik.tms.bean.Position;

import java.util.ArrayList;
import java.util.List;

public class MapUtils {
	/**
	 * 去除百度坐标偏移后换算坐标
	 * @param latitude
	 * @param longitude
	 */
	public static Position correctCoordinate(double latitude, double longitude) {
		// The code shifts by fixed offsets, converts to polar form with small sinusoidal
		// corrections on radius and angle, then converts back. Example: latitude 39.915, longitude
		// 116.404 becomes x 116.3975, y 39.909 after the shift.
		double x = longitude, y = latitude;

		x = x - 0.0065;
		y = y - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);

		double gcjLng = z * Math.cos(theta);
		double gcjLat = z * Math.sin(theta);
		// Position takes latitude first, then longitude.
		return new Position(gcjLat, gcjLng);
	}

	public static boolean isPackageInstalled(Context context, String pkgName) {
		// Flag 0 asks for basic package info only. The list is fetched again for every name
		// checked, so getInstalledMapPackages queries the package manager three times.
		List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pkgName.equals(pn)) {
					return true;
				}
			}
		}
		return false;
	}


	public List<String> getMapPackages() {
		List<String> packages = new ArrayList<String>();
		packages.add("com.baidu.BaiduMap");// 百度地图
		packages.add("com.autonavi.minimap");// 高德地图
		packages.add("com.tencent.map");// 腾讯地图
		return packages;
	}

	public List<String> getInstalledMapPackages(Context context) {
		List<String> installedMapPackages = null;

		List<String> maps = this.getMapPackages();
		installedMapPackages = new ArrayList<String>();
		for (int i = 0; i < maps.size(); i++) {
			if (isPackageInstalled(context, maps.get(i))) {
				installedMapPackages.add(maps.get(i));
			}
		}
		return installedMapPackages;
	}
}
