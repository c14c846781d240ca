/*
 * Extends the user request with a GsonAttrCode, so the code is written as a nested object:
 * attrCode holds an object with a code key.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAttrCode;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;

/**
 * Registers an attributing code.
 */
public class GsonRequestAttrCodeRegistration extends GsonRequestGetUser {

    @SerializedName("attrCode")
    private GsonAttrCode attrCode;

    public GsonRequestAttrCodeRegistration(GsonUserId userId, GsonAttrCode attrCode) {
        super(userId);
        this.attrCode = attrCode;
    }
}
