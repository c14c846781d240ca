/*
 * Gson model of an address as the server sends it. Gson fills the private fields by reflection,
 * using the SerializedName keys, and the class offers only getters, so an instance cannot be
 * changed through its methods after parsing.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

/**
 * An address: its one-line text, its position, a title/info pair for lists and whether the user
 * marked it as a favorite. A new GsonAddress has none of these set.
 */
public class GsonAddress extends MyGson {

    @SerializedName("formattedAddress")
    private GsonFormattedAddress formattedAddress;

    @SerializedName("location")
    private GsonLocation location;

    @SerializedName("detailedAddress")
    private DetailedAddress detailedAddress;

    /**
     * Read from the JSON key isFavorite; a reply without that key leaves the field false.
     */
    @SerializedName("isFavorite")
    private boolean favorite;

    public GsonFormattedAddress getFormattedAddress() {
        return formattedAddress;
    }

    public GsonLocation getLocation() {
        return location;
    }

    public DetailedAddress getDetailedAddress() {
        return detailedAddress;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public static class DetailedAddress extends MyGson {

        /**
         * Public fields that Gson sets and that any code can read or overwrite directly.
         */
        @SerializedName("title")
        public String title;

        @SerializedName("info")
        public String info;
    }
}
