/*
 * A reply element that adds the GsonServicePoints array read from the key "servicePoints".
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonServicePoints;

/**
 * The service points shown on the service area map.
 */
public class GsonResponseGetServicePoints extends GsonResponseBase {

    @SerializedName("servicePoints")
    public GsonServicePoints[] servicePoints;
}
