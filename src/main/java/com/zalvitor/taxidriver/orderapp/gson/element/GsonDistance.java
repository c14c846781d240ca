/*
 * Read-only distance filled by Gson.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

/**
 * A distance as display text plus the estimated travel time; the time is null when unknown.
 */
public class GsonDistance extends MyGson {

    @SerializedName("distanceFormatted")
    private String distanceFormatted;

    /**
     * A boxed Long, unlike a primitive, lets an absent or null value stay null instead of reading
     * as 0, so callers must check before unboxing.
     */
    @SerializedName("estimatedTimeSec")
    private Long estimatedTimeSec;

    public String getDistanceFormatted() {
        return distanceFormatted;
    }

    public Long getEstimatedTimeSec() {
        return estimatedTimeSec;
    }
}
