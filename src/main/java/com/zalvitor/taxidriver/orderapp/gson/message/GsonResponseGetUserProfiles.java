/*
 * A reply element whose profile array, read from "userProfiles", is private and exposed only
 * through a getter that returns the array itself, null when the key is absent.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserProfile;

/**
 * The user's profiles (private and business).
 */
public class GsonResponseGetUserProfiles extends GsonResponseBase {

    @SerializedName("userProfiles")
    private GsonUserProfile[] userProfiles;

    public GsonUserProfile[] getUserProfiles() {
        return userProfiles;
    }
}
