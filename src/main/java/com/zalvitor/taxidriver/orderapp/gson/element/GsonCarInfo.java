/*
 * Public fields that Gson fills with the car's image url, make and plate; missing keys stay null.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class GsonCarInfo extends MyGson {

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("make")
    public String make;

    @SerializedName("plate")
    public String plate;
}
