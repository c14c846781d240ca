/*
 * Request body sending one voucher code under the key code.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class GsonVoucherCode extends MyGson {

    @SerializedName("code")
    public String voucherCode;

    public GsonVoucherCode(String code) {
        this.voucherCode = code;
    }
}
