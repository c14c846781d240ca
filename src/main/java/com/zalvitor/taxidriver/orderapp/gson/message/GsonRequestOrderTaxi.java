/*
 * Adds the stops, order extras and payment choice to the user request, all set once in the
 * constructor; Gson writes each as nested JSON under wayPoints, advanced and paymentInfo.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAdvanced;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPaymentInfo;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonWayPoint;

/**
 * Orders a taxi along the given stops.
 */
public class GsonRequestOrderTaxi extends GsonRequestGetUser {

    @SerializedName("wayPoints")
    private GsonWayPoint[] wayPoints;

    @SerializedName("advanced")
    private GsonAdvanced advanced;

    /**
     * A GsonPaymentInfo built by the app has a null paymentResult, so with Gson's defaults only
     * its five constructor values are written.
     */
    @SerializedName("paymentInfo")
    private GsonPaymentInfo paymentInfo;

    public GsonRequestOrderTaxi(GsonUserId userId, GsonWayPoint[] wayPoints, GsonAdvanced advanced, GsonPaymentInfo paymentInfo) {
        super(userId);
        this.wayPoints = wayPoints;
        this.advanced = advanced;
        this.paymentInfo = paymentInfo;
    }
}
