/*
 * Gson reads each car together with its nested position, type and distance objects. Every getter
 * returns the parsed object itself, so keys absent in the reply come back as null, or as 0 for the
 * id.
 */
package com.zalvitor.taxidriver.orderapp.gson.element;

import com.google.gson.annotations.SerializedName;

/**
 * A car on the map: its id, where it is and which way it points, its type and its distance to
 * the user.
 */
public class GsonCar extends MyGson {

    @SerializedName("id")
    private int id;

    @SerializedName("position")
    private Position position;

    @SerializedName("type")
    private GsonCarType type;

    @SerializedName("distance")
    private GsonDistance distance;

    public int getId() {
        return id;
    }

    public Position getPosition() {
        return position;
    }

    public GsonCarType getType() {
        return type;
    }

    public GsonDistance getDistance() {
        return distance;
    }

    /**
     * Holds the car's direction as a plain double next to its GsonLocation; a missing direction
     * reads as 0.
     */
    public static class Position extends MyGson {

        @SerializedName("direction")
        private double direction;

        @SerializedName("location")
        private GsonLocation location;

        public double getDirection() {
            return direction;
        }

        public GsonLocation getLocation() {
            return location;
        }
    }
}
