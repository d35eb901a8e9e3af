/*
 * Holds one row of the imgupload table as plain fields with getters and setters.
 * PositionDatabase.getImgRecords fills every field from a cursor, while the insert and update
 * methods there write the same columns from separate arguments rather than from this object.
 */
package com.gardevik.tms.db;

/**
 * 图片成员变量
 */
public class ImgRecord {
    private int id;
    private String uid;
    private String orderId;
    /**
     * Stored as a single text column and kept here as one string; nothing in this class splits it.
     */
    private String imgs;
    /**
     * Both insert methods in PositionDatabase set this to "0" for new rows.
     */
    private String status;
    private String shippoint;
    private String phone;
    private String waybillId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getImgs() {
        return imgs;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShippoint() {
        return shippoint;
    }

    public void setShippoint(String shippoint) {
        this.shippoint = shippoint;
    }

    public String getWaybillId() {
        return waybillId;
    }

    public void setWaybillId(String waybillId) {
        this.waybillId = waybillId;
    }

    @Override
    public String toString() {
        // Covers id, uid, orderId, imgs and status only; shippoint, phone and waybillId are left
        // out of the string.
        return "ImgDao{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", orderId='" + orderId + '\'' +
                ", imgs='" + imgs + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
