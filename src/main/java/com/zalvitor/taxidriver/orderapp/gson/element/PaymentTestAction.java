/*
 * Plain bean for the object nested under the action key of PaymentTestRequest. It holds
 * authorisation token, payment data, payment method type, subtype, token and type, all as strings.
 * It neither extends MyGson nor checks values, so each getter returns exactly what Gson or a
 * setter last stored, or null if nothing was stored.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class PaymentTestAction {

    public String getAuthorisationToken() {
        return authorisationToken;
    }

    public String getPaymentData() {
        return paymentData;
    }

    public String getPaymentMethodType() {
        return paymentMethodType;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public void setAuthorisationToken(String authorisationToken) {
        this.authorisationToken = authorisationToken;
    }

    public void setPaymentData(String paymentData) {
        this.paymentData = paymentData;
    }

    public void setPaymentMethodType(String paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * All six keys equal their field names, so the annotations keep the JSON stable if a field is
     * renamed.
     */
    @SerializedName("authorisationToken")
    String authorisationToken;

    @SerializedName("paymentData")
    String paymentData;

    @SerializedName("paymentMethodType")
    String paymentMethodType;

    @SerializedName("subtype")
    String subtype;

    @SerializedName("token")
    String token;

    @SerializedName("type")
    String type;
}
