/*
 * Holds one grid tile as a drawable resource id plus its label text; the constructor sets both,
 * and the setters can replace either later, with no checks on the values given.
 */
package com.gardevik.tms.bean;

import java.io.Serializable;

/**
 * One tile of a grid: picture and label.
 */
public class GridBean implements Serializable {

    private int drawable;
    private String label;

    public GridBean(int drawable, String label) {
        this.drawable = drawable;
        this.label = label;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
