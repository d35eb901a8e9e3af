/*
 * Describes one point on a waybill: identity, name, address, coordinates, notes and status flags,
 * plus lists of contacts and logs. It implements Serializable, so for Java serialization to
 * succeed, the whole object graph must be serializable at run time, including each element of the
 * two lists. Getters and setters store and return values and list references as given.
 */
package com.gardevik.tms.bean;

import java.io.Serializable;
import java.util.List;

public class Shippoint implements Serializable {

    private String id;
    /**
     * An int here, while ShippointStatus holds its waybill id as a String, so matching the two
     * needs a conversion.
     */
    private int waybillId;
    private String name;
    private String code;
    private String address;
    /**
     * Both coordinates are doubles and read as 0.0 until set.
     */
    private double lat;
    private double lng;
    private String ext_distance;
    private String memo;
    private boolean isFinished;
    private String add_memo;
    /**
     * mixType and isTurn keep their codes as strings, so compare them with equals rather than ==.
     */
    private String mixType;//否：0；是：1；特殊：2
    private String isTurn;//信息是否修改“0：未修改；1：已修改”
    private boolean isVM;//是否已审核
    private List<Contacts> contactsList;
    private List<ShippontLogs> shippontLogs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getWaybillId() {
        return waybillId;
    }

    public void setWaybillId(int waybillId) {
        this.waybillId = waybillId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getExt_distance() {
        return ext_distance;
    }

    public void setExt_distance(String ext_distance) {
        this.ext_distance = ext_distance;
    }

    /**
     * For tools that follow the JavaBeans naming pattern, this pair exposes the property as
     * finished rather than isFinished.
     */
    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public List<Contacts> getContactsList() {
        return contactsList;
    }

    public void setContactsList(List<Contacts> contactsList) {
        this.contactsList = contactsList;
    }

    public List<ShippontLogs> getShippontLogs() {
        return shippontLogs;
    }

    public void setShippontLogs(List<ShippontLogs> shippontLogs) {
        this.shippontLogs = shippontLogs;
    }

    public String getMixType() {
        return mixType;
    }

    public void setMixType(String mixType) {
        this.mixType = mixType;
    }

    public String getIsTurn() {
        return isTurn;
    }

    public void setIsTurn(String isTurn) {
        this.isTurn = isTurn;
    }

    public boolean isVM() {
        return isVM;
    }

    public void setVM(boolean VM) {
        isVM = VM;
    }
}
