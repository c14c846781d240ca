/*
 * A reply element whose cardPoll field, read from "cardPoll", holds the polled registration state
 * next to the base status.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonCardPoll;

/**
 * The state of a card registration.
 */
public class GsonResponseEcardRegistration extends GsonResponseBase {

    @SerializedName("cardPoll")
    public GsonCardPoll cardPoll;
}
