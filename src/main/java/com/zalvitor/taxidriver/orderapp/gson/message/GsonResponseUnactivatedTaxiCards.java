/*
 * A reply element that adds the GsonUnRegisteredECard array read from the key "taxiCards".
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUnRegisteredECard;

/**
 * The user's taxi cards that still need activating.
 */
public class GsonResponseUnactivatedTaxiCards extends GsonResponseBase {

    @SerializedName("taxiCards")
    public GsonUnRegisteredECard[] taxiCards;
}
