/*
 * Wraps a Maps LatLng so other code can pass coordinates as an app type, with equality and hashing
 * delegated to the wrapped value.
 */
package app.taxi.util;

import com.google.android.gms.maps.model.LatLng;

import java.util.Objects;

public class LatLngPoint {
    public final LatLng latLng;

    public LatLng getLatLng() {
        return latLng;
    }

    public double getLatitude() {
        return latLng.latitude;
    }

    public double getLongitude() {
        return latLng.longitude;
    }

    public LatLngPoint(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLngPoint(double lat, double lng) {
        latLng = new LatLng(lat, lng);
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null) return false;
        LatLngPoint other = (LatLngPoint) o;

        // Equality follows the wrapped LatLng, so two points made from the same coordinates are
        // equal.
        return Objects.equals(latLng, other.latLng);
    }

    @Override
    public int hashCode() {

        return Objects.hash(latLng);
    }
}
