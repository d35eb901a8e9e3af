/*
 * Holds a user name, a password and a car number as public fields with no accessors.
 */
package com.gardevik.tms.bean;

public class LoginUser {

    public String userName;
    public String password;
    public String carNumber;

}
