/*
 * A reply element whose "rides" object nests two arrays. The nested Rides class mirrors that JSON
 * object, so callers reach rides.preorders and rides.history, and each is null when its key is
 * absent.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonHistoryDetail;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPreorderDetail;
import com.zalvitor.taxidriver.orderapp.gson.element.MyGson;

/**
 * The user's planned rides and past rides.
 */
public class GsonResponseGetRides extends GsonResponseBase {

    @SerializedName("rides")
    public Rides rides;

    /**
     * Static, so Gson can create it without an enclosing instance.
     */
    public static class Rides extends MyGson {

        @SerializedName("preorders")
        public GsonPreorderDetail[] preorders;

        @SerializedName("history")
        public GsonHistoryDetail[] history;
    }
}
