/*
 * Receives the wrapper rather than the raw marker, so implementers work through GoogleMapWrapper's
 * API.
 */
package maplisteners;

import app.taxi.util.GoogleMapWrapper;

/**
 * Told when a marker is tapped; returns true when it handled the tap, so the map does not centre
 * on the marker and open its info window.
 */
public interface MarkerClickListener {

    boolean onMarkerClick(GoogleMapWrapper.MarkerWrapper marker);
}
