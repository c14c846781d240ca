/*
 * Adds nothing to the user request; the request type alone tells the server what is asked.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;

/**
 * Asks for the user's Adyen payment methods.
 */
public class GsonRequestGetAdyenPaymentMethods extends GsonRequestGetUser {

    public GsonRequestGetAdyenPaymentMethods(GsonUserId userId) {
        super(userId);
    }
}
