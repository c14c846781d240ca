/*
 * Extends the user request with one waypoint under the favorite key; the superclass constructor
 * stores the user id first, and the body is the same whether the point is added or removed.
 */
package com.zalvitor.taxidriver.orderapp.gson.message;

import com.google.gson.annotations.SerializedName;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonWayPoint;

/**
 * Adds a point to the favorites or removes it; the request name says which.
 */
public class GsonRequestAddOrDeleteFavorite extends GsonRequestGetUser {

    @SerializedName("favorite")
    private GsonWayPoint favorite;

    public GsonRequestAddOrDeleteFavorite(GsonUserId userId, GsonWayPoint favorite) {
        super(userId);
        this.favorite = favorite;
    }
}
