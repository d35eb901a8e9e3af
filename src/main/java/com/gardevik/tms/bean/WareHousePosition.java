/*
 * Holds one latitude and longitude pair; both are doubles, so a value missing from the JSON stays
 * at 0.
 */
package com.gardevik.tms.bean;

import java.io.Serializable;

/**
 * One corner of a warehouse's gate area (Gson, JSON lat/lng).
 */
public class WareHousePosition implements Serializable {

    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
