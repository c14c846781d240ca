/*
 * Keeps a time in whole seconds while callers pass and read milliseconds.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class GsonTime extends MyGson {

    @SerializedName("time")
    private Long time;

    public GsonTime(Long timeInMillis) {
        // Integer division drops sub-second parts, so 1999 ms stores 1 and later reads back as
        // 1000 ms; null stays null.
        this.time = timeInMillis == null ? null : timeInMillis / 1000L;
    }

    public Long getTime() {
        // A null time reads as 0, so getTimeInMillis also yields 0.
        return time == null ? 0L : time;
    }

    public Long getTimeInMillis() {
        return getTime() * 1000L;
    }
}
