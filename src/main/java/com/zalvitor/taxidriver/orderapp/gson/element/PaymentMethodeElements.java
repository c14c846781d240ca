/*
 * Mutable bean of card payment fields for Gson that implements PaymentElements. It holds card
 * number, expiry month, expiry year and security code as strings, plus holder name, type and
 * threeDS2SdkVersion. The class only stores what its setters receive and does no encryption,
 * validation or formatting itself. A filled instance can be placed into PaymentMethodDetails
 * through setPaymentMethodeElements, where it travels under the paymentMethod key.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import payment.PaymentElements;

import com.google.gson.annotations.SerializedName;

public class PaymentMethodeElements implements PaymentElements {

    public String getEncryptedCardNumber() {
        return encryptedCardNumber;
    }

    public String getEncryptedExpiryMonth() {
        return encryptedExpiryMonth;
    }

    public String getEncryptedExpiryYear() {
        return encryptedExpiryYear;
    }

    public String getEncryptedSecurityCode() {
        return encryptedSecurityCode;
    }

    public String getHolderName() {
        return holderName;
    }

    public String getThreeDS2SdkVersion() {
        return threeDS2SdkVersion;
    }

    public String getType() {
        return type;
    }

    public void setEncryptedCardNumber(String encryptedCardNumber) {
        this.encryptedCardNumber = encryptedCardNumber;
    }

    public void setEncryptedExpiryMonth(String encryptedExpiryMonth) {
        this.encryptedExpiryMonth = encryptedExpiryMonth;
    }

    public void setEncryptedExpiryYear(String encryptedExpiryYear) {
        this.encryptedExpiryYear = encryptedExpiryYear;
    }

    public void setEncryptedSecurityCode(String encryptedSecurityCode) {
        this.encryptedSecurityCode = encryptedSecurityCode;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public void setThreeDS2SdkVersion(String threeDS2SdkVersion) {
        this.threeDS2SdkVersion = threeDS2SdkVersion;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Every key matches its field name exactly, so a field can be renamed while the annotation
     * keeps the JSON unchanged.
     */
    @SerializedName("encryptedCardNumber")
    String encryptedCardNumber;

    @SerializedName("encryptedExpiryMonth")
    String encryptedExpiryMonth;

    @SerializedName("encryptedExpiryYear")
    String encryptedExpiryYear;

    @SerializedName("encryptedSecurityCode")
    String encryptedSecurityCode;

    @SerializedName("holderName")
    String holderName;

    @SerializedName("threeDS2SdkVersion")
    String threeDS2SdkVersion;

    /**
     * Type and threeDS2SdkVersion are free strings; no fixed set of values is enforced here.
     */
    @SerializedName("type")
    String type;
}
