/*
 * Adds an array of GsonCard objects to the user request; each card goes out with its type, mask,
 * exp and token keys as one element of the cards array.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonCard;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;

/**
 * Sends the local cards and asks which taxi cards are not registered yet.
 */
public class GsonRequestGetUnregisteredTaxiCards extends GsonRequestGetUser {

    @SerializedName("cards")
    private GsonCard[] cards;

    public GsonRequestGetUnregisteredTaxiCards(GsonUserId userId, GsonCard[] cards) {
        super(userId);
        this.cards = cards;
    }
}
