/*
 * A Gson request body that adds a single code string under the key "couponCode" to the user id
 * held by the parent.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;

/**
 * Redeems a coupon code.
 */
public class GsonRequestSendCouponCodes extends GsonRequestGetUser {

    @SerializedName("couponCode")
    private String couponCode;

    public GsonRequestSendCouponCodes(GsonUserId userId, String couponCode) {
        super(userId);
        this.couponCode = couponCode;
    }
}
