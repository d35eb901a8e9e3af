/*
 * A plain holder for the logged-in driver, with all values kept as strings that start null until
 * set, since there is no constructor.
 */
package com.gardevik.tms.bean;

import java.io.Serializable;

/**
 * The logged-in driver (login reply obj: id, phone, name, email, ext_plate -> carId, ext_vehicleId ->
 * vehicleId); stored under "user_info". carpaisong holds the ids of orders delivered, joined by "，".
 */
public class User implements Serializable {

    private String id;
    private String name;
    private String phone;
    private String email;
    /**
     * carId and vehicleId are separate values taken from different reply keys, and each can differ
     * from the other or be null on its own.
     */
    private String carId;
    private String vehicleId;
    /**
     * The separator is the full-width comma ，, so splitting on an ASCII comma returns the whole
     * string as a single id.
     */
    private String carpaisong;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getCarpaisong() {
        return carpaisong;
    }

    public void setCarpaisong(String carpaisong) {
        this.carpaisong = carpaisong;
    }
}
