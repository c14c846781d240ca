/*
 * Request body carrying one card number under the key ecardNumber; the constructor stores it
 * unchanged.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class GsonUnRegisteredECard extends MyGson {

    public GsonUnRegisteredECard(String cardNumber) {
        this.eCardNumber = cardNumber;
    }

    @SerializedName("ecardNumber")
    public String eCardNumber;
}
