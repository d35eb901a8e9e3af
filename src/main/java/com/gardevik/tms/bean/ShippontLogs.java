/*
 * Pairs a type with an addtime, both as strings that start null, since there is no constructor and
 * no setter validates them.
 */
package com.gardevik.tms.bean;

import java.io.Serializable;

/**
 * A log entry of a ship point (held in Shippoint.shippontLogs; nothing reads its fields yet).
 */
public class ShippontLogs implements Serializable {

    private String type;
    private String addtime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
