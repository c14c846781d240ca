/*
 * Gson fills the option's type, title and values; the selected index is the one field the app can
 * change, through setSelected.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

/**
 * One order option: a "SELECT" with several values or a "SWITCH" with "OFF"/"ON" values, and the
 * index of the selected value.
 */
public class GsonAppOption extends MyGson {

    @SerializedName("type")
    private String type;

    @SerializedName("title")
    private String title;

    @SerializedName("values")
    private String[] values;

    /**
     * Read as an index into values; a missing key leaves 0, which picks the first value, e.g. OFF
     * for a SWITCH with values OFF and ON.
     */
    @SerializedName("selected")
    private int selected;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String[] getValues() {
        return values;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
