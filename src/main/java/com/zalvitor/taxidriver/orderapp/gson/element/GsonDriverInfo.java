/*
 * Public fields that Gson fills with the driver's picture url, name, rating and nested phone
 * number; a missing rating reads as 0.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class GsonDriverInfo extends MyGson {

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("name")
    public String name;

    @SerializedName("rating")
    public double rating;

    @SerializedName("phoneNumber")
    public GsonPhoneNumber phoneNumber;
}
