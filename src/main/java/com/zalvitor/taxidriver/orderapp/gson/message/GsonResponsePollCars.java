/*
 * A reply element with the car array from "cars" and a "description" string, both read through
 * getters. hasCars treats a missing array and an empty one alike, so it can be tested before
 * getCars.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonCar;

/**
 * The cars around the polled position, and a text shown instead of the ETA when set.
 */
public class GsonResponsePollCars extends GsonResponseBase {

    @SerializedName("cars")
    private GsonCar[] cars;

    @SerializedName("description")
    private String description;

    public GsonCar[] getCars() {
        return cars;
    }

    public boolean hasCars() {
        return cars != null && cars.length > 0;
    }

    public String getDescription() {
        return description;
    }
}
