/*
 * Callback contract that receives raw Android locations, numeric GPS state codes and provider
 * status changes.
 */
package com.gardevik.tms.gps;

import android.location.Location;
import android.os.Bundle;

/**
 * GPS位置等回调函数接口
 */
public interface GpsCallback {

	public abstract void onLocation(Location location);

	public abstract void setGpsState(int gpsState);

	public abstract void onProviderStatus(String provider, int status, Bundle extras);
}
