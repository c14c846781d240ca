/*
 * Plain holder that Gson fills from an Adyen additionalData object; any key missing from the reply
 * leaves its field null.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

/**
 * The card data Adyen adds to a result, under Adyen's own keys.
 */
public class GsonAdyenDetailsAdditionalData extends MyGson {

    @SerializedName("expiryDate")
    public String expiryDate;

    /**
     * The key contains a dot and is matched as one literal name, not as a nested object.
     */
    @SerializedName("recurring.recurringDetailReference")
    public String recurringRecurringDetailReference;

    @SerializedName("cardSummary")
    public String cardSummary;

    @SerializedName("coBrandedWith")
    public String coBrandedWith;

    @SerializedName("cardHolderName")
    public String cardHolderName;
}
