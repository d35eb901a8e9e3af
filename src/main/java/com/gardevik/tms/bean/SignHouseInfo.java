/*
 * Holds a record with ids for a warehouse and a vehicle, a type, and add and edit times, all as
 * strings.
 */
package com.gardevik.tms.bean;

import java.io.Serializable;

public class SignHouseInfo implements Serializable {

  private String id;
  private String wareHouseId;
  private String vehicleId;
  private String type;
  /**
   * The times are kept as raw strings and are not parsed or checked here.
   */
  private String addtime;
  private String edittime;

  public String getAddtime() {
    return addtime;
  }

  public void setAddtime(String addtime) {
    this.addtime = addtime;
  }

  public String getEdittime() {
    return edittime;
  }

  public void setEdittime(String edittime) {
    this.edittime = edittime;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }
}
