/*
 * Wraps one address string, set in the constructor, that Gson writes under the address key and
 * getAddress returns.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class GsonFormattedAddress extends MyGson {

    @SerializedName("address")
    private String address;

    public GsonFormattedAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
