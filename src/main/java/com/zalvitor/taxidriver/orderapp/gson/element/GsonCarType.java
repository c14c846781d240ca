/*
 * Read-only pair filled by Gson; both getters return the stored strings, or null when the reply
 * omits them.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

/**
 * A car type name and the url of its map icon.
 */
public class GsonCarType extends MyGson {

    @SerializedName("type")
    private String type;

    @SerializedName("url")
    private String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
