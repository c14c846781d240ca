/*
 * Wraps card payment fields under the key paymentMethod together with a flag for storing the
 * method. It does not extend MyGson.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class PaymentMethodDetails {

    @SerializedName("paymentMethod")
    PaymentMethodeElements paymentMethodeElements;

    public PaymentMethodeElements getPaymentMethodeElements() {
        return paymentMethodeElements;
    }

    public boolean isStorePaymentMethod() {
        return storePaymentMethod;
    }

    public void setPaymentMethodeElements(PaymentMethodeElements paymentMethodeElements) {
        this.paymentMethodeElements = paymentMethodeElements;
    }

    public void setStorePaymentMethod(boolean storePaymentMethod) {
        this.storePaymentMethod = storePaymentMethod;
    }

    /**
     * Has no SerializedName, so Gson derives its key from the field name. It defaults to false
     * until set.
     */
    boolean storePaymentMethod;
}
