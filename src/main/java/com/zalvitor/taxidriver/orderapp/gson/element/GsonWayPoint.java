/*
 * A route stop with an address and a type, where the type is kept as the raw string name of a
 * RideParkingState.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import payment.model.RideParkingState;

import com.google.gson.annotations.SerializedName;

public class GsonWayPoint extends MyGson {

    /**
     * Stores type.name(), so passing a null type throws a NullPointerException here.
     */
    public GsonWayPoint(RideParkingState type, GsonAddress address) {
        this.type = type.name();
        this.address = address;
    }

    public GsonAddress getAddress() {
        return address;
    }

    public String getRawType() {
        return type;
    }

    /**
     * Converts the stored string back through RideParkingState.fromValue on each call, while
     * getRawType returns it untouched.
     */
    public RideParkingState getType() {
        return RideParkingState.fromValue(type);
    }

    @SerializedName("address")
    private GsonAddress address;

    @SerializedName("type")
    private String type;
}
