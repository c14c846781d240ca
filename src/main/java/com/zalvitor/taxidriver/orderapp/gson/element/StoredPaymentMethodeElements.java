/*
 * Card payment fields for a previously stored method that implement PaymentElements: a stored
 * method id, an encrypted security code string and a type. Each is set and read exactly as given.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import payment.PaymentElements;

import com.google.gson.annotations.SerializedName;

public class StoredPaymentMethodeElements implements PaymentElements {

    public String getEncryptedSecurityCode() {
        return encryptedSecurityCode;
    }

    public String getStoredPaymentMethodId() {
        return storedPaymentMethodId;
    }

    public String getType() {
        return type;
    }

    public void setEncryptedSecurityCode(String encryptedSecurityCode) {
        this.encryptedSecurityCode = encryptedSecurityCode;
    }

    public void setStoredPaymentMethodId(String storedPaymentMethodId) {
        this.storedPaymentMethodId = storedPaymentMethodId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Unlike PaymentMethodeElements, this class has no card number, expiry or holder fields, so
     * only these three keys are sent.
     */
    @SerializedName("encryptedSecurityCode")
    String encryptedSecurityCode;

    @SerializedName("storedPaymentMethodId")
    String storedPaymentMethodId;

    @SerializedName("type")
    String type;
}
