/*
 * Wraps one id string, set in the constructor, that Gson writes under the id key.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class GsonPublicId extends MyGson {

    @SerializedName("id")
    private String id;

    public GsonPublicId(String id) {
        this.id = id;
    }
}
