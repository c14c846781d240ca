/*
 * Wraps one email string, set in the constructor, that Gson reads or writes under the email key.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class GsonEmail extends MyGson {

    @SerializedName("email")
    private String email;

    public GsonEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
