/*
 * Adds the phone number to the user request; the field is named phoneNumber in Java but written
 * under the phone key, holding an object with a number key.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPhoneNumber;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;

/**
 * Asks the server to send a sign-in code by SMS.
 */
public class GsonRequestGetSms extends GsonRequestGetUser {

    @SerializedName("phone")
    private GsonPhoneNumber phoneNumber;

    public GsonRequestGetSms(GsonUserId userId, GsonPhoneNumber phoneNumber) {
        super(userId);
        this.phoneNumber = phoneNumber;
    }
}
