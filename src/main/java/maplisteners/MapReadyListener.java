/*
 * The listener receives the wrapper itself, so map calls go through GoogleMapWrapper.
 */
package maplisteners;

import app.taxi.util.GoogleMapWrapper;

/**
 * Told when the map of GoogleMapWrapper.initMap is ready.
 */
public interface MapReadyListener {

    void onMapReady(GoogleMapWrapper map);
}
