/*
 * Stores a latitude and longitude pair given at construction and changeable through setters; no
 * range is checked, so values outside ±90 or ±180 are kept as given.
 */
package com.gardevik.tms.bean;

import java.io.Serializable;

/**
 * A plain coordinate (latitude, longitude).
 */
public class Position implements Serializable {

    private double lat;
    private double lon;

    public Position(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
