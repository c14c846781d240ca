/*
 * Has a single method, so a lambda that takes the Location can implement it.
 */
package location;

import android.location.Location;

/**
 * Receives the device location once it is known.
 */
public interface LocationCallback {
    void onLocation(Location location);
}
