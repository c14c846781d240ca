// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which needs Google Play
// services and cannot run here: a marker kept in its map's list until removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> markers;
    private final MarkerOptions options;
    private Object tag;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker, which hands over the map's marker list. */
    public Marker(List<Marker> markers, MarkerOptions options) {
        this.markers = markers;
        this.options = options;
        markers.add(this);
    }

    public LatLng getPosition() {
        return options.position;
    }

    public Object getTag() {
        return tag;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        markers.remove(this);
        infoWindowShown = false;
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon = icon;
    }

    public void setPosition(LatLng position) {
        options.position = position;
    }

    public void setRotation(float rotation) {
        options.rotation = rotation;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * Only sets the flag, visible marker or not; Google Maps shows the info window only for a
     * visible marker.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
