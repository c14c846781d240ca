/*
 * Reports the outcome of one reply element: isOk tests the status text, and getAction turns the
 * action text into an ActionType on each call, while getRawAction returns the text unchanged.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import payment.model.ActionType;

import com.google.gson.annotations.SerializedName;

/**
 * Status of one reply element: "OK" or another status, the action the app should take next, and
 * an optional new server url and signing key.
 */
public class GsonAppStatus extends MyGson {

    @SerializedName("status")
    String status;

    @SerializedName("action")
    String action;

    @SerializedName("url")
    String url;

    @SerializedName("key")
    String key;

    /**
     * The comparison is case-sensitive and null-safe, so a missing status or "ok" both count as
     * not OK.
     */
    public boolean isOk() {
        return "OK".equals(status);
    }

    public ActionType getAction() {
        return ActionType.fromValue(action);
    }

    public String getRawAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }
}
