/*
 * Pairs one status value with the time it was added, both kept as strings that start null and are
 * not parsed or validated here.
 */
package com.gardevik.tms.bean;

import java.io.Serializable;

/**
 * One step of an order's status log (JSON status, addtime).
 */
public class OrderLogInfo implements Serializable {

    private String status;
    private String addtime;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
