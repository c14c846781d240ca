/*
 * A reply element that adds the GsonBodyItem array read from "adverts"; Gson leaves it null when
 * the key is absent.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonBodyItem;

/**
 * Adverts shown during the ride: links, titles and texts.
 */
public class GsonResponseGetAdvert extends GsonResponseBase {

    @SerializedName("adverts")
    public GsonBodyItem[] adverts;
}
