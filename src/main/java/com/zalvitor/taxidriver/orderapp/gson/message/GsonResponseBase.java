/*
 * The base of every reply element Gson reads. It maps the two shared keys, and its helpers answer
 * common questions about the status without making callers first check for a missing status
 * object; subclasses add only their own payload fields.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAppStatus;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonMessage;
import com.zalvitor.taxidriver.orderapp.gson.element.MyGson;

import payment.model.ActionType;

/**
 * What every reply element carries: its "AppStatus" and an optional "Message".
 */
public class GsonResponseBase extends MyGson {

    @SerializedName("AppStatus")
    public GsonAppStatus appStatus;

    @SerializedName("Message")
    public GsonMessage message;

    public boolean isStatusOk() {
        return appStatus != null && appStatus.isOk();
    }

    public boolean hasNewKey() {
        return appStatus != null && appStatus.getKey() != null;
    }

    /**
     * Unlike the other helpers this does not check appStatus, so call it only after hasNewKey
     * returned true; a reply without AppStatus would otherwise throw NullPointerException here.
     */
    public String getNewKey() {
        return appStatus.getKey();
    }

    public boolean hasNewUrl() {
        return appStatus != null && appStatus.getUrl() != null;
    }

    /**
     * Returns null when the reply has no AppStatus; otherwise it returns whatever action the
     * status holds.
     */
    public ActionType getAction() {
        return appStatus == null ? null : appStatus.getAction();
    }

    public boolean hasMessage() {
        return message != null;
    }
}
