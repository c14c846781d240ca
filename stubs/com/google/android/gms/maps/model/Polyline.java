// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which needs Google Play
// services and cannot run here: a line kept in its map's list until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    private final List<Polyline> polylines;
    private final PolylineOptions options;

    /** Made by GoogleMap.addPolyline, which hands over the map's line list. */
    public Polyline(List<Polyline> polylines, PolylineOptions options) {
        this.polylines = polylines;
        this.options = options;
        polylines.add(this);
    }

    public int getColor() {
        return options.color;
    }

    /**
     * Gives the options' live list, where Google Maps gives a snapshot copy.
     */
    public List<LatLng> getPoints() {
        return options.points;
    }

    public void remove() {
        polylines.remove(this);
    }
}
