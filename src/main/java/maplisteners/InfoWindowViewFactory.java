/*
 * Both methods receive the wrapped marker, so implementers build the view from MarkerWrapper data
 * rather than from a raw map marker.
 */
package maplisteners;

import android.view.View;

import app.taxi.util.GoogleMapWrapper;

/**
 * Makes the info window of a marker: getInfoWindow for the whole window, or null to keep the
 * default frame and fill it with getInfoContents.
 */
public interface InfoWindowViewFactory {

    View getInfoContents(GoogleMapWrapper.MarkerWrapper marker);

    View getInfoWindow(GoogleMapWrapper.MarkerWrapper marker);
}
