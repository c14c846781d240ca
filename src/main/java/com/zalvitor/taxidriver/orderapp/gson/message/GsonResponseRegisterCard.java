/*
 * A reply element that adds two strings, "url" and "hash"; which of them a screen uses depends on
 * the registration flow reading it.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;

/**
 * Where a bank card is registered: the page to open, or for an in-app form the card service's
 * address and the credentials it takes.
 */
public class GsonResponseRegisterCard extends GsonResponseBase {

    @SerializedName("url")
    public String url;

    @SerializedName("hash")
    public String hash;
}
