/*
 * Pairs a resultCode string with a nested PaymentTestAction under action. Both are read and
 * written through plain accessors with no checks.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class PaymentTestRequest {

    public PaymentTestAction getAction() {
        return action;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setAction(PaymentTestAction action) {
        this.action = action;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    @SerializedName("action")
    PaymentTestAction action;

    @SerializedName("resultCode")
    String resultCode;
}
