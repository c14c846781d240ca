/*
 * A reply element that adds the GsonCoupon array read from the singular key "coupon".
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonCoupon;

/**
 * The user's coupons.
 */
public class GsonResponseGetCoupons extends GsonResponseBase {

    @SerializedName("coupon")
    public GsonCoupon[] coupon;
}
