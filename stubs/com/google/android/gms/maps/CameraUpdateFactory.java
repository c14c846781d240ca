// Stand-in for Google Maps (com.google.android.gms:play-services-maps), which needs Google Play
// services and cannot run here: makes camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate((from, width, height) -> cameraPosition);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate((from, width, height) -> CameraPosition.fromLatLngZoom(latLng, from.zoom));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        // Google Maps throws IllegalStateException for this overload while the map has no size;
        // here the zoom is kept instead.
        return new CameraUpdate((from, width, height) -> fit(bounds, width, height, padding, from.zoom));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((from, mapWidth, mapHeight) -> fit(bounds, width, height, padding, from.zoom));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((from, width, height) -> CameraPosition.fromLatLngZoom(from.target, zoom));
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit inside the size less the
     * padding: the whole world is 256 px wide at zoom 0 and each step doubles it (latitude is
     * taken as evenly spread). Without a size the zoom stays.
     */
    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding, float zoom) {
        double w = width - 2 * padding, h = height - 2 * padding;
        if (w > 0 && h > 0) {
            double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
            double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
            zoom = (float) (Math.log(Math.min(w * 360 / lngSpan, h * 180 / latSpan) / 256) / Math.log(2));
        }
        return CameraPosition.fromLatLngZoom(bounds.getCenter(), zoom);
    }
}
