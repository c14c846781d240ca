/*
 * Read-only description of one payment method, filled by Gson and read through getters; method and
 * detail are raw strings that the caller interprets together.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

/**
 * One payment method the server offers: its type (a PaymentMethodType name), how it is paid
 * (method, e.g. "URL", with its detail) and whether cards of this type may be emulated.
 */
public class GsonPaymentSettings extends MyGson {

    @SerializedName("type")
    private String type;

    @SerializedName("method")
    private String method;

    @SerializedName("detail")
    private String detail;

    /**
     * A missing key reads as false, so emulation stays off unless the server turns it on.
     */
    @SerializedName("enableEmulateCard")
    private boolean enableEmulateCard;

    public String getType() {
        return type;
    }

    public String getMethod() {
        return method;
    }

    public String getDetail() {
        return detail;
    }

    public boolean getEnableEmulateCard() {
        return enableEmulateCard;
    }
}
