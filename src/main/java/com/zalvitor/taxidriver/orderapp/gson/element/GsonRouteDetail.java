/*
 * Holds one priced route option mapped by Gson: regular and discount price arrays, pickup time and
 * price details. Unlike most sibling models, it does not extend MyGson.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class GsonRouteDetail {

    @SerializedName("discountPrice")
    GsonPrice[] discountPrice;

    @SerializedName("id")
    String id;

    @SerializedName("isAvailable")
    int isAvailable;

    @SerializedName("pickupTime")
    GsonTime pickupTime;

    @SerializedName("priceDetails")
    GsonPriceDetails priceDetails;

    @SerializedName("price")
    GsonPrice[] prices;

    public GsonPrice[] getDiscountPrice() {
        return discountPrice;
    }

    public GsonTime getPickupTime() {
        return pickupTime;
    }

    public GsonPriceDetails getPriceDetails() {
        return priceDetails;
    }

    public GsonPrice[] getPrices() {
        return prices;
    }

    /**
     * Only the exact value 1 counts as available. A 0, any other number, or a missing key (which
     * leaves the int at 0) gives false.
     */
    public boolean isAvailable() {
        return (isAvailable == 1);
    }
}
