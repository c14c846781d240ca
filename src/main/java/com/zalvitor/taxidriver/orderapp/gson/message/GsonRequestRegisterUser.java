/*
 * A Gson request body that adds the GsonUser profile, under the key "user", to the parent's user
 * id; the same body shape serves both uses.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUser;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;

/**
 * Registers the user or saves the changed profile.
 */
public class GsonRequestRegisterUser extends GsonRequestGetUser {

    @SerializedName("user")
    private GsonUser user;

    public GsonRequestRegisterUser(GsonUserId userId, GsonUser user) {
        super(userId);
        this.user = user;
    }
}
