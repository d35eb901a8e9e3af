/*
 * Adapts Android LocationListener events to a GpsCallback, dropping null locations and turning
 * provider events into state codes: enabled 0, disabled 1, out of service 2, temporarily
 * unavailable 3, available 4.
 */
package com.gardevik.tms.gps;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;

public class GpsLocationForwarder implements LocationListener {

	private GpsCallback callback;

	public GpsLocationForwarder(GpsCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location != null) {
			callback.onLocation(location);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		callback.setGpsState(1);
	}

	@Override
	public void onProviderEnabled(String provider) {
		callback.setGpsState(0);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

		// The raw status is forwarded first; a status that matches none of the cases sends no
		// state code.
		callback.onProviderStatus(provider, status, extras);
		switch (status) {
		case LocationProvider.AVAILABLE:
			callback.setGpsState(4);

			break;
		case LocationProvider.OUT_OF_SERVICE:
			callback.setGpsState(2);
			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			// 超出可用服务区(隧道等)
			callback.setGpsState(3);
			break;
		}
	}

}
