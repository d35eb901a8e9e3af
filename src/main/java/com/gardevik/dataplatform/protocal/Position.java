/*
 * Holds one fix as fixed-point integers ready for the wire: latitude and longitude scaled by
 * 0x800000, height by 10000, bearing by 10, and time in whole seconds. The double-based
 * constructors do this scaling, the int setters take values that are already scaled, and toString
 * divides them back for display. continual starts at 1, and mergePosition replaces it with the gap
 * in seconds to a later fix. compareLocation tests whether another fix is slow and close in scaled
 * units.
 */
package com.gardevik.dataplatform.protocal;

public class Position {


    /*wgs84坐标系*/
    public static final short COORD_WGS84 = 0;
    /*百度坐标系*/
    public static final short COORD_BD = 1;

    /**
     * Scaled latitude: degrees times 0x800000, so 30.5 becomes 255852544.
     */
    private int lat;
    private int lng;
    /**
     * Held in seconds; the scaling constructors divide a millisecond value by 1000.
     */
    private long second;
    private short coord = COORD_WGS84;
    private int speed;
    private int continual;
    private int height;
    private int bearing;
    private int locType;
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getContinual() {
        return continual;
    }

    public void setContinual(int continual) {
        this.continual = continual;
    }

    public int getBearing() {
        return bearing;
    }

    public void setBearing(int bearing) {
        this.bearing = bearing;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Position() {
        this.continual = 1;
    }

    public Position(double lat, double lng, double alt, long second, int speed, float bearing, int locType, short coord) {
        // The cast truncates toward zero after scaling; a longitude of 120.0 gives 1006632960,
        // which is still inside int range.
        this.lat = (int) (lat * 0x800000);
        this.lng = (int) (lng * 0x800000);
        this.height = (int) (alt * 10000);
        // Takes milliseconds; for example 1500 ms becomes 1 s.
        this.second = (int) (second / 1000);
        this.speed = speed;
        // Stored in tenths of a degree, so 123.4 gives 1234.
        this.bearing = (int) (bearing * 10);
        this.locType = locType;
        this.continual = 1;
        this.coord = coord;
    }

    /**
     * Leaves speed, bearing and locType at 0.
     */
    public Position(double lat, double lng, double alt, long second, short coord) {
        this.lat = (int) (lat * 0x800000);
        this.lng = (int) (lng * 0x800000);
        this.height = (int) (alt * 10000);
        this.second = (int) (second / 1000);
        this.coord = coord;
        this.continual = 1;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    /**
     * Stores the value as given, with no division, unlike the scaling constructors.
     */
    public void setSecond(long second) {
        this.second = second;
    }

    /**
     * Example: with this at 100 s and next at 130 s, continual becomes 30 and the method returns
     * true; an equal or earlier next leaves continual unchanged.
     */
    public boolean mergePosition(Position next) {
        if (next.getSecond() > this.second) {
            this.continual = ((int) Math.abs(next.getSecond() - this.second));
            return true;
        }
        return false;
    }

    public int getLat() {
        return this.lat;
    }

    public int getLng() {
        return this.lng;
    }

    public long getSecond() {
        return second;
    }

    public short getCoord() {
        return this.coord;
    }

    public boolean compareLocation(Position another) {
        // Adds the absolute differences of the scaled lat and lng; differences of 400 and 400 give
        // 800, which passes only if the other fix's speed is below 6.
        return another.getSpeed() < 6 && Math.abs(lat - another.getLat()) + Math.abs(lng - another.getLng()) < 835;
    }

    /**
     * Debug text showing the other fix's speed, the computed distance sum and the compareLocation
     * result.
     */
    public String compareString(Position another) {
        int delta = Math.abs(lat - another.getLat()) + Math.abs(lng - another.getLng());
        return "Speed:" + another.getSpeed() + " Delta :" + delta + " " + compareLocation(another) + " source:" + toString();
    }

    @Override
    public String toString() {
        return "lat:" + this.lat / 8388608f + "*" + this.lat + ",lng:" + this.lng / 8388608f + "*" + this.lng + ",height:" + this.height / 10000f + ",second:" + this.second + " ,speed:" + this.speed + " ,bearing:" + this.bearing + " , locType:" + this.locType;
    }

    public void setCoord(short coord) {
        this.coord = coord;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public void setLng(int lng) {
        this.lng = lng;
    }
}
