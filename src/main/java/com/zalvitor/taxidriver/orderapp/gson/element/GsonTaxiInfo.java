/*
 * Gson model grouping car and driver details under the keys car and driver.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class GsonTaxiInfo extends MyGson {

    @SerializedName("car")
    public GsonCarInfo carInfo;

    @SerializedName("driver")
    public GsonDriverInfo driverInfo;

}
