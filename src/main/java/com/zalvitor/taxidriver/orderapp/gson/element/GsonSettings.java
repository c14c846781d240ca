/*
 * Builds the settings payload, turning each boolean into 1 or 0 because both keys carry integers.
 * For example, true and false give 1 and 0.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class GsonSettings extends MyGson {

    @SerializedName("notification")
    int notification;

    @SerializedName("emailReport")
    int emailReport;

    public GsonSettings(boolean pushNotifications, boolean emailReports) {
        this.notification = pushNotifications ? 1 : 0;
        this.emailReport = emailReports ? 1 : 0;
    }
}
