/*
 * Base of the user-specific requests: each subclass calls this constructor first, so the userId
 * object is stored before the subclass sets its own fields.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;

/**
 * A request that carries only the user id and locale; the other requests add their data to it.
 */
public class GsonRequestGetUser extends GsonRequestBase {

    @SerializedName("userId")
    private GsonUserId userId;

    public GsonRequestGetUser(GsonUserId userId) {
        this.userId = userId;
    }
}
