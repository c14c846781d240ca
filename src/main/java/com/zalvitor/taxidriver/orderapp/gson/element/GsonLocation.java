/*
 * Converts between the app's LatLngPoint and the lat and lng numbers that Gson reads and writes.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import app.taxi.util.LatLngPoint;

import com.google.gson.annotations.SerializedName;

/**
 * A position sent and received as plain latitude and longitude numbers.
 */
public class GsonLocation extends MyGson {

    @SerializedName("lat")
    private double latitude;

    @SerializedName("lng")
    private double longitude;

    public GsonLocation(LatLngPoint point) {
        this.latitude = point.getLatitude();
        this.longitude = point.getLongitude();
    }

    /**
     * Builds a new LatLngPoint from the stored numbers on each call, so changing the result does
     * not change this object.
     */
    public LatLngPoint getLatLng() {
        return new LatLngPoint(latitude, longitude);
    }
}
