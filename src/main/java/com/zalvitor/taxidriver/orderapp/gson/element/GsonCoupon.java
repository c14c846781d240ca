/*
 * Public fields that Gson fills with a coupon's title, description and expiration, the last as a
 * nested GsonTime.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class GsonCoupon extends MyGson {

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    @SerializedName("expiration")
    public GsonTime expiration;
}
