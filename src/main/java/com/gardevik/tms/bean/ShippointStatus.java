/*
 * Records whether one point of a waybill is signed, keyed by an id and a waybill id, both held as
 * strings.
 */
package com.gardevik.tms.bean;

import java.io.Serializable;

public class ShippointStatus implements Serializable{
    private String id;
    private String wayBillId;
    private boolean isSigned;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWayBillId() {
        return wayBillId;
    }

    public void setWayBillId(String wayBillId) {
        this.wayBillId = wayBillId;
    }

    /**
     * Bean tools see this pair as the property signed, which stays false until setSigned(true) is
     * called.
     */
    public boolean isSigned() {
        return isSigned;
    }

    public void setSigned(boolean signed) {
        isSigned = signed;
    }
}
