/*
 * Read-only pair filled by Gson: a title and a nested GsonPrice, each null when its key is missing
 * from the reply.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

/**
 * One part of a ride's price: what it is for and how much.
 */
public class GsonPriceDetailsItem extends MyGson {

    @SerializedName("title")
    private String title;

    @SerializedName("price")
    private GsonPrice price;

    public String getTitle() {
        return title;
    }

    public GsonPrice getPrice() {
        return price;
    }
}
