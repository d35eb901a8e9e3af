/*
 * Holds one row of the cangku table; PositionDatabase.getLocationRecords builds these from a
 * cursor, keeping the text columns as strings and converting the vehicle plan to an int.
 */
package com.gardevik.tms.db;

/**
 * 位置记录
 *
 */
public class LocationRecord {
    private int id;
    /**
     * Kept as text, exactly as stored in the cangku longitude and latitude columns, with no
     * numeric parsing.
     */
    private String longitude;
    private String latitude;
    private String uid;
    private String status;
    private String wid;
    private String type;
    /**
     * Stays 0 when the stored vehicle_plan text is empty or not all digits, because
     * getLocationRecords only calls the setter after that check; for example "12" gives 12 and
     * "A1" leaves 0.
     */
    private int vehiclePlan;
    /**
     * Stored in the table column spelled gete_way.
     */
    private String gateway;

    public String getGateway() {
        return gateway;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setVehiclePlan(int vehiclePlan) {
        this.vehiclePlan = vehiclePlan;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getVehiclePlan() {
        return vehiclePlan;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getWid() {
        return wid;
    }

    @Override
    public String toString() {
        return "LocationDao{" +
                "id=" + id +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", uid=" + uid +
                ", status=" + status +
                ", wiid=" + wid +
                '}';
    }
}
