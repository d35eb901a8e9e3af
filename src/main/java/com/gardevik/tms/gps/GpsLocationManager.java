/*
 * Keeps one instance per process that registers a GpsLocationForwarder with the system
 * LocationManager for GPS_PROVIDER fixes. It asks for an update at most every 5 seconds, whatever
 * the distance moved, and the updates arrive on the main looper. setGpsCallback always calls
 * stop() first, so at most one forwarder is registered at a time. stop() unregisters that
 * forwarder and clears the field, so a second call does nothing.
 */
package com.gardevik.tms.gps;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

/**
 * 原始GPS定位：从系统LocationManager的GPS_PROVIDER取得定位，经GpsLocationForwarder交给GpsCallback
 */
public class GpsLocationManager {

    private static final String TAG = "GpsLocationManager";
    /**
     * 最小更新间隔（毫秒）与最小距离（米）
     */
    private static final long MIN_TIME = 5000L;
    private static final float MIN_DISTANCE = 0f;

    private static GpsLocationManager instance;

    private final LocationManager locationManager;
    private GpsLocationForwarder forwarder;

    private GpsLocationManager(Context context) {
        // Only the application context is kept, because the instance outlives the context of
        // whichever caller creates it; later getInstance calls ignore their argument.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized GpsLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new GpsLocationManager(context);
        }
        return instance;
    }

    /**
     * 设置回调并开始接收GPS定位；之前的监听先移除
     */
    public void setGpsCallback(GpsCallback callback) {
        stop();
        forwarder = new GpsLocationForwarder(callback);
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE,
                    forwarder, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // 没有定位权限或没有GPS
            Log.e(TAG, "requestLocationUpdates: " + e);
        }
    }

    /**
     * 停止接收GPS定位
     */
    public void stop() {
        if (forwarder != null) {
            locationManager.removeUpdates(forwarder);
            forwarder = null;
        }
    }
}
