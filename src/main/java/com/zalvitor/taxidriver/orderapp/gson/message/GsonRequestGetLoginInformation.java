/*
 * Carries only the user id inherited from the user request; its class alone sets it apart from the
 * other requests.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;

/**
 * Asks for the login state and the app settings.
 */
public class GsonRequestGetLoginInformation extends GsonRequestGetUser {

    public GsonRequestGetLoginInformation(GsonUserId userId) {
        super(userId);
    }
}
