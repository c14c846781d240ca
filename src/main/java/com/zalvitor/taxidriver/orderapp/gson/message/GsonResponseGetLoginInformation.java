/*
 * A reply element that adds the GsonAppSettings object read from "appSettings" next to the base
 * status and action.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAppSettings;

/**
 * The login reply: status and action, and the app settings.
 */
public class GsonResponseGetLoginInformation extends GsonResponseBase {

    @SerializedName("appSettings")
    public GsonAppSettings appSettings;
}
