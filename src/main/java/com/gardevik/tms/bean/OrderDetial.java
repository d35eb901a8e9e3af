/*
 * A plain holder for one order line, with every value except the selection flag kept as a string;
 * all of them are null until set, since there is no constructor.
 */
package com.gardevik.tms.bean;

import java.io.Serializable;

/**
 * An order line of a ship point (JSON id, order_id, orderCode -> code, boxnum, volume, count, status,
 * edittime -> date, remark, signReason); isCheck marks it selected in the list.
 */
public class OrderDetial implements Serializable {

    /**
     * A public field rather than an accessor pair, so list code reads and writes it directly. It
     * starts false, so a new line is unselected, and being non-transient it is carried along when
     * the object is serialized.
     */
    public boolean isCheck;
    private String id;
    private String order_id;
    private String code;
    /**
     * boxnum, volume and count are text, so any sum or comparison needs the caller to parse them
     * and to handle null.
     */
    private String boxnum;
    private String volume;
    private String count;
    private String status;
    private String date;
    private String remark;
    private String signReason;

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

    public String getBoxnum() {
        return boxnum;
    }

    public void setBoxnum(String boxnum) {
        this.boxnum = boxnum;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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
}
