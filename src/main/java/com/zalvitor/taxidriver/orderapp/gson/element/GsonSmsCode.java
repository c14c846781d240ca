/*
 * Request body that wraps a single code string under the key code.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class GsonSmsCode extends MyGson {

    @SerializedName("code")
    String code;

    public GsonSmsCode(String code) {
        super();

        this.code = code;
    }
}
