/*
 * A Gson request body that adds a GsonVoucherCode, written under the key "voucherCode", to the
 * user id carried by the GsonRequestGetUser parent.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonVoucherCode;

/**
 * Registers a voucher code.
 */
public class GsonRequestVoucherCodeRegistration extends GsonRequestGetUser {

    @SerializedName("voucherCode")
    private GsonVoucherCode voucherCode;

    public GsonRequestVoucherCodeRegistration(GsonUserId userId, GsonVoucherCode voucherCode) {
        super(userId);
        this.voucherCode = voucherCode;
    }
}
