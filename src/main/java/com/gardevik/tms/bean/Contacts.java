/*
 * Serializable contact holding a name and a phone number, both null until set. Being Serializable,
 * it can be put into an Intent or Bundle as a serializable extra.
 */
package com.gardevik.tms.bean;

import java.io.Serializable;

/**
 * A contact of a ship point (JSON name, moble1 -> phone).
 */
public class Contacts implements Serializable {

    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
