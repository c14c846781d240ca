/*
 * Built through its constructor and written by Gson with the number, pin and attach flag; it has
 * no getters, so the app sets these values only when it builds the object.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

/**
 * A taxi card to register: number, pin and whether it is attached to the user.
 */
public class GsonEcard extends MyGson {

    @SerializedName("number")
    private String number;

    @SerializedName("pin")
    private String pin;

    @SerializedName("attachToUser")
    private boolean attachToUser;

    public GsonEcard(String number, String pin, boolean attachToUser) {
        this.number = number;
        this.pin = pin;
        this.attachToUser = attachToUser;
    }
}
