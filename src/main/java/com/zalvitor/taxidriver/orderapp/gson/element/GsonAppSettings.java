/*
 * Gson fills these settings from the login reply, and the app reads them through getters only. The
 * option and payment arrays stay null when their keys are missing. The flags default to false, so
 * a reply without them leaves preorders enabled, business profiles off and no forced destination.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

/**
 * Settings the server hands out at login: the order options offered by default, the payment
 * methods and options, and switches for preorders, the ETA display, business profiles and a
 * forced destination.
 */
public class GsonAppSettings extends MyGson {

    /**
     * Each element is a GsonAppOption that carries its own default selected index.
     */
    @SerializedName("orderOptions")
    private GsonAppOption[] orderOptions;

    @SerializedName("paymentSettings")
    private GsonPaymentSettings[] paymentSettings;

    @SerializedName("paymentOptions")
    private String[] paymentOptions;

    @SerializedName("preorderDisabled")
    private boolean preorderDisabled;

    /**
     * 0 hides the ETA, any other value shows it.
     */
    @SerializedName("displayETA")
    private int displayETA;

    @SerializedName("businessProfilesEnabled")
    private boolean businessProfilesEnabled;

    @SerializedName("forcedDestination")
    private boolean forcedDestination;

    public GsonAppOption[] getOrderOptions() {
        return orderOptions;
    }

    public GsonPaymentSettings[] getPaymentSettings() {
        return paymentSettings;
    }

    public String[] getPaymentOptions() {
        return paymentOptions;
    }

    public boolean isPreorderDisabled() {
        return preorderDisabled;
    }

    /**
     * Returns the raw number; a reply without the displayETA key gives 0, the value that hides the
     * ETA.
     */
    public int getDisplayETA() {
        return displayETA;
    }

    public boolean isBusinessProfilesEnabled() {
        return businessProfilesEnabled;
    }

    public boolean isForcedDestination() {
        return forcedDestination;
    }
}
