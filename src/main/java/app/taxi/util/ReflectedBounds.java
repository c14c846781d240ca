/*
 * Builds map bounds centered on a point by adding each driver location together with its mirror
 * image through the center.
 */
package app.taxi.util;

import java.util.Arrays;

public abstract class ReflectedBounds {
    public static GoogleMapWrapper.LatLngBoundsWrapper reflectBounds(LatLngPoint center, Iterable<LatLngPoint> driverLocations) {
        GoogleMapWrapper.LatLngBoundsWrapper.BoundsBuilder boundsBuilder = new GoogleMapWrapper.LatLngBoundsWrapper.BoundsBuilder()
                .include(center);
        for (LatLngPoint driverLatLng : driverLocations) {
            // Mirroring is 2·center − point: center (10, 20) and driver (11, 18) give (9, 22), so
            // the bounds span latitudes 9 to 11 and longitudes 18 to 22 around the center.
            double invertedLatitude = 2 * center.getLatitude() - driverLatLng.getLatitude();
            double invertedLongitude = 2 * center.getLongitude() - driverLatLng.getLongitude();
            LatLngPoint reflected = new LatLngPoint(invertedLatitude, invertedLongitude);
            boundsBuilder = boundsBuilder.include(driverLatLng)
                    .include(reflected);
        }

        return boundsBuilder.build();
    }
    public static GoogleMapWrapper.LatLngBoundsWrapper reflectBounds(LatLngPoint center, LatLngPoint... driverLocations) {
        return reflectBounds(center, Arrays.asList(driverLocations));
    }
}
