/*
 * Registers itself for TYPE_ORIENTATION events at SENSOR_DELAY_UI between start() and stop(). It
 * passes the first event value, the azimuth in degrees, to the listener only when that value
 * differs from the last reported one by more than one degree. start() does nothing when the sensor
 * service or the sensor is missing.
 */
package com.gardevik.tms.service;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 罗盘：读取方向传感器，把手机朝向（0-360度）交给OrientationListener
 */
public class CompassService implements SensorEventListener {

    public interface OrientationListener {
        void onOrientationChanged(float x);
    }

    private final SensorManager sensorManager;
    private OrientationListener orientationListener;
    /**
     * Starts at 0 and changes only when a value is reported, so a first reading of 0.5 is dropped
     * while 1.5 is passed on.
     */
    private float lastX;

    public CompassService(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOrientationListener(OrientationListener listener) {
        this.orientationListener = listener;
    }

    /**
     * 开始监听方向传感器
     */
    public void start() {
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * 停止监听
     */
    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ORIENTATION) {
            return;
        }
        // The difference does not wrap around 360: a move from 359.5 to 0.3 counts as 359.2
        // degrees and is reported.
        float x = event.values[0];
        // 变化超过1度才回调
        if (Math.abs(x - lastX) > 1.0f && orientationListener != null) {
            lastX = x;
            orientationListener.onOrientationChanged(x);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
