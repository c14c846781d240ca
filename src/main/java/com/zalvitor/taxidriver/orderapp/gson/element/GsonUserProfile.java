/*
 * Wraps a GsonUser under the capitalized key User, alongside privacy, profile color and imei
 * strings.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class GsonUserProfile extends MyGson {

    @SerializedName("User")
    public GsonUser user;

    @SerializedName("isPrivate")
    public String isPrivate;

    @SerializedName("profileColor")
    public String profileColor;

    @SerializedName("imei")
    public String imei;

    /**
     * True only for the exact string 1. A null, 0 or true all give false.
     */
    public boolean isPrivateUser() {
        return "1".equals(isPrivate);
    }
}
