/*
 * Holds a named map marker with latitude, longitude and an integer type; with no constructor, the
 * coordinates and type start at 0 and the name at null.
 */
package com.gardevik.tms.bean;

import java.io.Serializable;

/**
 * A ship point marker on the map (type 1).
 */
public class ShippointMap implements Serializable {

    private String name;
    private double lat;
    private double lng;
    /**
     * An int, so a marker whose type was never set reads as 0.
     */
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
