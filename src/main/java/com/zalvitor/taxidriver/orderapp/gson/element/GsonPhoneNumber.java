/*
 * Wraps one phone number string, set in the constructor, that Gson reads or writes under the
 * number key.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class GsonPhoneNumber extends MyGson {

    @SerializedName("number")
    private String number;

    public GsonPhoneNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
