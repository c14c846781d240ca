/*
 * Holds stored-method payment fields under paymentMethod plus an unannotated store flag, with no
 * accessors.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class StoredPaymentMethodDetails {

    @SerializedName("paymentMethod")
    StoredPaymentMethodeElements paymentMethodeElements;
    boolean storePaymentMethod;
}
