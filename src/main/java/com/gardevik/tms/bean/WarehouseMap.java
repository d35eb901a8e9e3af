/*
 * A holder for one warehouse stop: values read from the server, two ids taken from the enclosing
 * waybill, and a type summary derived from the warehouse's logs. Numeric fields start at 0 and the
 * others at null. The list handler sets each field only when its key is present, so a field stays
 * at that default when the key is absent.
 */
package com.gardevik.tms.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A warehouse of a waybill (JSON id, code, name, address, lat, lng, type, ext_totalVolume,
 * ext_totalBoxnum, ext_totalCount -> ext_count, geteWay (JSON list of gate corners), companyOrg,
 * attribute_code) with its operation logs; mixType is the highest log type (null = no logs).
 * sCode is the warehouse id a scanned code allows ("-1" = any).
 */
public class WarehouseMap implements Serializable {

    private int id;
    private String code;
    private String name;
    private String address;
    private double lat;
    private double lng;
    private int type;
    /**
     * waybillId and vehicle_plan do not come from the warehouse JSON; the list handler copies them
     * from the waybill by parsing its id and vehicleplan strings as integers.
     */
    private int waybillId;
    private int vehicle_plan;
    private String ext_totalVolume;
    private String ext_totalBoxnum;
    private String ext_count;
    /**
     * geteWay holds the gate corners as raw JSON text, not as parsed objects; turning it into
     * positions is left to the reader.
     */
    private String geteWay;
    private String companyOrg;
    /**
     * A primitive boolean, so it is false when the JSON omits attribute_code.
     */
    private boolean attribute_code;
    /**
     * Set by the list handler from the largest log type by string comparison; it stays null for a
     * warehouse with no logs, with no typed logs, or whose highest type is 600.
     */
    private String mixType;
    private String sCode;
    /**
     * Null when the reply had no log list or an empty one, since the handler sets it only for a
     * non-empty array; otherwise the logs come sorted by their natural ordering.
     */
    private List<WarehouseLogs> warehouseLogs;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWaybillId() {
        return waybillId;
    }

    public void setWaybillId(int waybillId) {
        this.waybillId = waybillId;
    }

    public int getVehicle_plan() {
        return vehicle_plan;
    }

    public void setVehicle_plan(int vehicle_plan) {
        this.vehicle_plan = vehicle_plan;
    }

    public String getExt_totalVolume() {
        return ext_totalVolume;
    }

    public void setExt_totalVolume(String ext_totalVolume) {
        this.ext_totalVolume = ext_totalVolume;
    }

    public String getExt_totalBoxnum() {
        return ext_totalBoxnum;
    }

    public void setExt_totalBoxnum(String ext_totalBoxnum) {
        this.ext_totalBoxnum = ext_totalBoxnum;
    }

    public String getExt_count() {
        return ext_count;
    }

    public void setExt_count(String ext_count) {
        this.ext_count = ext_count;
    }

    public String getGeteWay() {
        return geteWay;
    }

    public void setGeteWay(String geteWay) {
        this.geteWay = geteWay;
    }

    public String getCompanyOrg() {
        return companyOrg;
    }

    public void setCompanyOrg(String companyOrg) {
        this.companyOrg = companyOrg;
    }

    public boolean isAttribute_code() {
        return attribute_code;
    }

    public void setAttribute_code(boolean attribute_code) {
        this.attribute_code = attribute_code;
    }

    public String getMixType() {
        return mixType;
    }

    public void setMixType(String mixType) {
        this.mixType = mixType;
    }

    public String getsCode() {
        return sCode;
    }

    public void setsCode(String sCode) {
        this.sCode = sCode;
    }

    /**
     * Returns the stored list itself, so sorting or editing it changes this warehouse's logs.
     */
    public List<WarehouseLogs> getWarehouseLogs() {
        return warehouseLogs;
    }

    public void setWarehouseLogs(List<WarehouseLogs> warehouseLogs) {
        this.warehouseLogs = warehouseLogs;
    }
}
