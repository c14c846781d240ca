/*
 * Read-only price filled by Gson.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

/**
 * A price as display text, its numeric value and the number of fraction digits it is shown with.
 */
public class GsonPrice extends MyGson {

    @SerializedName("formatted")
    private String formatted;

    /**
     * The JSON key is fracture; it gives how many fraction digits the text shows, e.g. 2 when 12.5
     * is shown as 12.50.
     */
    @SerializedName("fracture")
    private int fracture;

    @SerializedName("price")
    private double price;

    public String getFormatted() {
        return formatted;
    }

    public int getFracture() {
        return fracture;
    }

    public double getPrice() {
        return price;
    }
}
