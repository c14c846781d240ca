/*
 * A Gson request body that adds two values to the parent's user id: the phone under the JSON key
 * "phone" and the typed code under "smsCode".
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPhoneNumber;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonSmsCode;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;

/**
 * Sends the SMS code the user typed, for the given phone.
 */
public class GsonRequestSendSms extends GsonRequestGetUser {

    /**
     * The Java field is phoneNumber but the JSON key is "phone", because SerializedName sets the
     * key.
     */
    @SerializedName("phone")
    private GsonPhoneNumber phoneNumber;

    @SerializedName("smsCode")
    private GsonSmsCode smsCode;

    public GsonRequestSendSms(GsonUserId userId, GsonPhoneNumber phoneNumber, GsonSmsCode smsCode) {
        super(userId);
        this.phoneNumber = phoneNumber;
        this.smsCode = smsCode;
    }
}
