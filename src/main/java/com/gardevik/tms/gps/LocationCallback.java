/*
 * Callback interface that delivers one position as latitude and longitude doubles.
 */
package com.gardevik.tms.gps;

public interface LocationCallback {
	void onLocation(double latitude, double longitude);
}
