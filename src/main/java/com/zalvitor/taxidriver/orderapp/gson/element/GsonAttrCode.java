/*
 * Wraps one code string so that Gson writes it as an object with a single code key.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class GsonAttrCode extends MyGson {

    @SerializedName("code")
    private String code;

    public GsonAttrCode(String code) {
        this.code = code;
    }
}
