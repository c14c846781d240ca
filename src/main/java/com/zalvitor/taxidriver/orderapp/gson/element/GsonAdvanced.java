/*
 * Gson model of an order's extra settings. The app fills it through setters, and the fields map to
 * JSON under their SerializedName keys. Some setters are named differently from their fields:
 * setPaymentMethod sets payment, and both setGsonTime overloads set time.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * The extras of an order: options, payment ("ONLINE" or "ONBOARD"), pickup time (null = now),
 * comment, car type, the selected card and the beacons seen when ordering.
 */
public class GsonAdvanced extends MyGson {

    @SerializedName("orderOptions")
    private GsonAppOption[] orderOptions;

    /**
     * This field has a setter but no getter in this class.
     */
    @SerializedName("visibleBeaconRegions")
    private String[] visibleBeaconRegions;

    @SerializedName("payment")
    private String payment;

    @SerializedName("time")
    private GsonTime time;

    @SerializedName("comment")
    private String comment;

    @SerializedName("carType")
    private GsonCarType carType;

    @SerializedName("selectCardId")
    private String selectCardId;

    public GsonAppOption[] getOrderOptions() {
        return orderOptions;
    }

    public void setOrderOptions(GsonAppOption[] orderOptions) {
        this.orderOptions = orderOptions;
    }

    public void setVisibleBeaconRegions(String[] visibleBeaconRegions) {
        this.visibleBeaconRegions = visibleBeaconRegions;
    }

    public String getPayment() {
        return payment;
    }

    public void setPaymentMethod(String payment) {
        this.payment = payment;
    }

    public GsonTime getTime() {
        return time;
    }

    public void setGsonTime(GsonTime time) {
        this.time = time;
    }

    /**
     * A null time clears it (order for now).
     */
    public void setGsonTime(Long timeInMillis) {
        // Because of the two overloads, a bare null literal does not compile, so callers pass
        // (Long) null to order for now. A value such as 1000L is wrapped in a new GsonTime.
        this.time = timeInMillis == null ? null : new GsonTime(timeInMillis);
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public GsonCarType getCarType() {
        return carType;
    }

    public void setSelectCardId(String selectCardId) {
        this.selectCardId = selectCardId;
    }

    /**
     * A deep copy, so later changes to the options of either object do not reach the other.
     */
    @Override
    public GsonAdvanced clone() {
        // Builds the copy by parsing this object's toString text with Gson, so the copy holds only
        // what that text carries.
        return new Gson().fromJson(toString(), GsonAdvanced.class);
    }
}
