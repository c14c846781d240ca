/*
 * Holds the price breakdown array that Gson reads from the items key; getItems returns that array,
 * or null when the key is missing.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

/**
 * The breakdown of a ride's price, shown in the price details popup.
 */
public class GsonPriceDetails extends MyGson {

    @SerializedName("items")
    private GsonPriceDetailsItem[] items;

    public GsonPriceDetailsItem[] getItems() {
        return items;
    }
}
