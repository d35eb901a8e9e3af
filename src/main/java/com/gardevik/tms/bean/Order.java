/*
 * A plain holder for one order, filled through its setters and read through its getters. There is
 * no constructor, so every field starts null and stays null for any value never set. All values,
 * numeric ones included, are kept as strings, and the picture paths are held as a list whose
 * reference is shared with callers. Being Serializable, an order can be passed whole between
 * components, which requires the list stored in imglist to be serializable too.
 */
package com.gardevik.tms.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An order of a waybill (JSON id, order_id, orderCode -> code, remark, signReason, status, category,
 * warehouseName, shiptoName, consigneeName, vehicleName, dirverName, warehousetoAddress, shiptoAddress);
 * imglist holds the picture paths. juli is the distance in metres and addtime a millisecond timestamp.
 */
public class Order implements Serializable {

    /**
     * id and order_id are stored independently; nothing here relates one to the other or checks
     * either for null or emptiness.
     */
    private String id;
    private String order_id;
    private String code;
    private String remark;
    private String signReason;
    private String status;
    private String category;
    private String ext_warehousename;
    private String ext_shiptoname;
    private String ext_consigneename;
    private String ext_vehiclename;
    /**
     * The accessors getDirverName and setDirverName follow this spelling, so a rename has to
     * change both and every caller.
     */
    private String dirverName;
    private String warehousetoAddress;
    private String shiptoAddress;
    /**
     * Two independent consignee phone slots; either or both may be null, and they are not compared
     * or deduplicated.
     */
    private String consigneephone1;
    private String consigneephone2;
    /**
     * juli and addtime are text, so a caller needing metres or a time must parse them and handle
     * null or non-numeric text itself; for example, a missing addtime gives null rather than 0.
     */
    private String juli;
    private String addtime;
    private List<String> imglist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSignReason() {
        return signReason;
    }

    public void setSignReason(String signReason) {
        this.signReason = signReason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getExt_warehousename() {
        return ext_warehousename;
    }

    public void setExt_warehousename(String ext_warehousename) {
        this.ext_warehousename = ext_warehousename;
    }

    public String getExt_shiptoname() {
        return ext_shiptoname;
    }

    public void setExt_shiptoname(String ext_shiptoname) {
        this.ext_shiptoname = ext_shiptoname;
    }

    public String getExt_consigneename() {
        return ext_consigneename;
    }

    public void setExt_consigneename(String ext_consigneename) {
        this.ext_consigneename = ext_consigneename;
    }

    public String getExt_vehiclename() {
        return ext_vehiclename;
    }

    public void setExt_vehiclename(String ext_vehiclename) {
        this.ext_vehiclename = ext_vehiclename;
    }

    public String getDirverName() {
        return dirverName;
    }

    public void setDirverName(String dirverName) {
        this.dirverName = dirverName;
    }

    public String getWarehousetoAddress() {
        return warehousetoAddress;
    }

    public void setWarehousetoAddress(String warehousetoAddress) {
        this.warehousetoAddress = warehousetoAddress;
    }

    public String getShiptoAddress() {
        return shiptoAddress;
    }

    public void setShiptoAddress(String shiptoAddress) {
        this.shiptoAddress = shiptoAddress;
    }

    public String getConsigneephone1() {
        return consigneephone1;
    }

    public void setConsigneephone1(String consigneephone1) {
        this.consigneephone1 = consigneephone1;
    }

    public String getConsigneephone2() {
        return consigneephone2;
    }

    public void setConsigneephone2(String consigneephone2) {
        this.consigneephone2 = consigneephone2;
    }

    public String getJuli() {
        return juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes paths changes
     * this order.
     */
    public List<String> getImglist() {
        return imglist;
    }

    /**
     * Keeps the caller's list by reference and accepts null, so getImglist may return null.
     */
    public void setImglist(List<String> imglist) {
        this.imglist = imglist;
    }
}
