/*
 * Describes one waybill: its codes, vehicle and plan strings, status and timing fields, the list
 * of points it visits and a list of warehouse entries. It implements Serializable, so each element
 * of both lists must be serializable at run time for the object to be written. Getters and setters
 * store and return values and list references as given, with no checks.
 */
package com.gardevik.tms.bean;

import java.io.Serializable;
import java.util.List;

public class WaybillBean implements Serializable {

    private String id;
    private String waybillcode;
    private String warehouseCode;//仓库号
    private String category;//货单类型
    private String diversion;//货单渠道
    private String plate;//车牌号
    private String vehicleplan;
    private String schedule;
    private String slock;
    /**
     * The field name starts with a capital letter while its accessors are getPickupInfo and
     * setPickupInfo, which is why the setter assigns without this.
     */
    private String PickupInfo;
    private String status;
    private String completeTime;
    private String ext_loadCode;  //停靠车位
    /**
     * Held as a string, so a caller must parse it before arithmetic, and parsing an empty or
     * malformed value throws NumberFormatException.
     */
    private String ext_totalVolume;  //总体积
    /**
     * Each Shippoint carries its own int waybillId, while id here is a String, so linking them
     * needs a conversion.
     */
    private List<Shippoint> shList;
    private List<WarehouseMap> whList;
    /**
     * A boxed Boolean, so it is null when never set. Unboxing a null into boolean throws
     * NullPointerException, so callers should check for null or compare with Boolean.TRUE.
     */
    private Boolean shipSign;//是否签收

    public Boolean getShipSign() {
        return shipSign;
    }

    public void setShipSign(Boolean shipSign) {
        this.shipSign = shipSign;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDiversion() {
        return diversion;
    }

    public void setDiversion(String diversion) {
        this.diversion = diversion;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getVehicleplan() {
        return vehicleplan;
    }

    public void setVehicleplan(String vehicleplan) {
        this.vehicleplan = vehicleplan;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getSlock() {
        return slock;
    }

    public void setSlock(String slock) {
        this.slock = slock;
    }

    public String getPickupInfo() {
        return PickupInfo;
    }

    public void setPickupInfo(String pickupInfo) {
        PickupInfo = pickupInfo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExt_loadCode() {
        return ext_loadCode;
    }

    public void setExt_loadCode(String ext_loadCode) {
        this.ext_loadCode = ext_loadCode;
    }

    public String getExt_totalVolume() {
        return ext_totalVolume;
    }

    public void setExt_totalVolume(String ext_totalVolume) {
        this.ext_totalVolume = ext_totalVolume;
    }

    public List<WarehouseMap> getWhList() {
        return whList;
    }

    public void setWhList(List<WarehouseMap> whList) {
        this.whList = whList;
    }

    public List<Shippoint> getShList() {
        return shList;
    }

    public void setShList(List<Shippoint> shList) {
        this.shList = shList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWaybillcode() {
        return waybillcode;
    }

    public void setWaybillcode(String waybillcode) {
        this.waybillcode = waybillcode;
    }

    public String getWarehouseCode() {
        return warehouseCode;
    }

    public void setWarehouseCode(String warehouseCode) {
        this.warehouseCode = warehouseCode;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }
}
