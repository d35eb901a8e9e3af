/*
 * Holds one log entry with a type, an operation, a time string and an int waybill id, and orders
 * entries by type so that a list of them can be sorted.
 */
package com.gardevik.tms.bean;

import java.io.Serializable;

public class WarehouseLogs implements Serializable, Comparable<WarehouseLogs> {
    private String type;
    private String operating;
    private String addtime;
    private int waybillId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOperating() {
        return operating;
    }

    public void setOperating(String operating) {
        this.operating = operating;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getWaybillId() {
        return waybillId;
    }

    public void setWaybillId(int waybillId) {
        this.waybillId = waybillId;
    }

    @Override
    public int compareTo(WarehouseLogs another) {
        // Null types sort before non-null ones and two nulls are equal. For example, "B", null, "A"
        // sorts to null, "A", "B".
        if (another.type==null){
            if (this.type==null){
                return 0;
            }
            return 1;
        } else if (this.type==null){
            return -1;
        }
        return this.type.compareTo(another.type);
    }
}
