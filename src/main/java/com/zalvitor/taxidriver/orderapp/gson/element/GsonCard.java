/*
 * Built only through its constructor with type, mask, expiry and token, and serialized by Gson
 * under those four keys; it has no getters.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class GsonCard extends MyGson {

    @SerializedName("type")
    private String type;

    @SerializedName("mask")
    private String mask;

    @SerializedName("exp")
    private String exp;

    @SerializedName("token")
    private String token;

    public GsonCard(String type, String mask, String exp, String token) {
        this.type = type;
        this.mask = mask;
        this.exp = exp;
        this.token = token;
    }
}
