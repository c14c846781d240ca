/*
 * Carries a rating number and a comment, set only in the constructor, that Gson writes as rating
 * and comment; it has no getters.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

public class GsonRate extends MyGson {

    @SerializedName("rating")
    private int rating;

    @SerializedName("comment")
    private String comment;

    public GsonRate(int rating, String comment) {
        this.rating = rating;
        this.comment = comment;
    }
}
