/*
 * Holds one line of goods: an item string, a unit, a box count, a description, and a volume and
 * weight, with a getter and setter for each.
 */
package com.gardevik.tms.bean;

public class Item {
    private String item;
    private String unit;
    private int boxnum;
    private String itemDesc;
    /**
     * Volume and weight are floats, so each keeps about seven significant digits, and sums over
     * many items can drift in the last places.
     */
    private float volume;
    private float weight;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getBoxnum() {
        return boxnum;
    }

    public void setBoxnum(int boxnum) {
        this.boxnum = boxnum;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
