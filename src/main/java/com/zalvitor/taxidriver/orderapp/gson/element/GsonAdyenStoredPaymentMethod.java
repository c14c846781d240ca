/*
 * Read-only view of one stored card, filled by Gson from its JSON keys and exposed only through
 * getters, since it has no setters or constructor.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

/**
 * A card stored at Adyen, as listed in "storedPaymentMethods".
 */
public class GsonAdyenStoredPaymentMethod extends MyGson {

    @SerializedName("id")
    private String id;

    /**
     * Parsed as an int, so leading zeros are dropped: digits 0042 come back as 42.
     */
    @SerializedName("lastFour")
    private int lastFour;

    @SerializedName("expiryMonth")
    private String expiryMonth;

    @SerializedName("expiryYear")
    private String expiryYear;

    public String getId() {
        return id;
    }

    public int getLastFour() {
        return lastFour;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }
}
