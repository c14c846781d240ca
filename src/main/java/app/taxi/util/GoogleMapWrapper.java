/*
 * Wraps a Google Maps GoogleMap and its marker, polyline, camera and bounds types behind the app's
 * own classes, so callers pass LatLngPoint values and app listener interfaces instead of Maps SDK
 * objects. initMap is the entry point: it looks up the map fragment, waits for the asynchronous
 * map, and hands a ready wrapper to the caller. Builders collect options that addMarker and
 * addPolyline pass to the map, and the returned MarkerWrapper and PolylineHandle keep the live SDK
 * object for later changes. Camera moves are built with CameraUpdateHelper and applied through
 * moveCamera.
 */
package app.taxi.util;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.res.BoolIds;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import maplisteners.CameraIdleListener;
import maplisteners.CameraMoveListener;
import maplisteners.InfoWindowViewFactory;
import maplisteners.MapReadyListener;
import maplisteners.MarkerClickListener;

public class GoogleMapWrapper {
    public static MapStyleOptions loadMapStyle(Context context) {
        // Reads the style from the raw resource BoolIds.mapStyle; the result is applied with
        // setMapStyle.
        return MapStyleOptions.loadRawResourceStyle(context, BoolIds.mapStyle);
    }

    public static void initMap(final FragmentManager fragmentManager, int mapFragId, final MapReadyListener onMapReady) {
        // The cast requires the fragment registered under mapFragId to be a SupportMapFragment.
        SupportMapFragment mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(mapFragId);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Every map starts at zoom level 13 before the listener sees it, so the caller's
                // first camera state is already zoomed.
                googleMap.moveCamera(CameraUpdateFactory.zoomTo(13.0F));
                // The listener gets the wrapper only once the map is ready, so all wrapper methods
                // are usable from that callback onward.
                onMapReady.onMapReady(new GoogleMapWrapper(googleMap));
            }
        });
    }

    private final GoogleMap map;

    public GoogleMapWrapper(GoogleMap map) {
        this.map = map;
    }

    public MarkerWrapper addMarker(MarkerOptionsBuilder markerOptions) {
        // MarkerWrapper is an inner class, so it is created here against this wrapper's instance.
        return new MarkerWrapper(map.addMarker(markerOptions.options));
    }

    public PolylineHandle addPolyline(PolylineOptionsBuilder polylineOptions) {
        return new PolylineHandle(map.addPolyline(polylineOptions.options));
    }

    public void clear() {
        // Removes every marker and polyline from the map, including those behind handles returned
        // earlier.
        map.clear();
    }

    public LatLngPoint getCameraTarget() {
        // Builds a new point from the current camera position on each call, so the value does not
        // follow later camera moves.
        return new LatLngPoint(map.getCameraPosition().target);
    }

    public float getZoom() {
        return map.getCameraPosition().zoom;
    }

    public UiSettings getUiSettings() {
        return map.getUiSettings();
    }

    public void moveCamera(CameraUpdateWrapper p) {
        map.moveCamera(p.update);
    }

    public void setInfoWindowAdapter(final InfoWindowViewFactory infoWindowAdapter) {
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoContents(Marker marker) {
                // Each callback wraps the marker in a new MarkerWrapper, so wrappers differ across
                // calls; data that must follow a marker belongs in its tag.
                return infoWindowAdapter.getInfoContents(new MarkerWrapper(marker));
            }

            @Override
            public View getInfoWindow(Marker marker) {
                // The map asks for getInfoWindow first and uses getInfoContents only when it
                // returns null.
                return infoWindowAdapter.getInfoWindow(new MarkerWrapper(marker));
            }
        });
    }

    public void setMapStyle(MapStyleOptions mapStyleOptions) {
        map.setMapStyle(mapStyleOptions);
    }

    public void setMinZoomLevel(int zoom) {
        // The int zoom is widened to the float preference the map expects.
        map.setMinZoomPreference(zoom);
    }

    public void setMaxZoomLevel(int zoom) {
        map.setMaxZoomPreference(zoom);
    }

    public void setMyLocationEnabled(boolean enabled) {
        map.setMyLocationEnabled(enabled);
    }

    public void setOnCameraIdle(final CameraIdleListener onCameraIdle) {
        this.map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                onCameraIdle.onCameraIdle();
            }
        });
    }

    public void setOnCameraMove(final CameraMoveListener onCameraMove) {
        map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                onCameraMove.onCameraMove();
            }
        });
    }

    public void setOnMapLoaded(MapLoadedCallback callback) {
        map.setOnMapLoadedCallback(callback);
    }

    public void setOnMarkerClick(final MarkerClickListener onMarkerClick) {
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The boolean goes back to the map: true marks the click as handled, while false
                // lets the map run its default marker behavior.
                return onMarkerClick.onMarkerClick(new MarkerWrapper(marker));
            }
        });
    }

    public void setPadding(int left, int top, int right, int bottom) {
        map.setPadding(left, top, right, bottom);
    }

    /**
     * Extends the SDK callback, so an implementation can be passed straight to
     * setOnMapLoadedCallback without adapting.
     */
    public interface MapLoadedCallback extends GoogleMap.OnMapLoadedCallback {
    }

    public static abstract class BitmapIconFactory {

        public static BitmapIcon fromBitmap(Bitmap bitmap) {
            return new BitmapIcon(bitmap);
        }
    }

    public static class LatLngBoundsWrapper {
        /**
         * Public and read directly by CameraUpdateHelper to build bounds updates.
         */
        public LatLngBounds bounds;

        public LatLngBoundsWrapper(LatLngBounds bounds) {
            this.bounds = bounds;
        }

        public LatLng getNortheast() {
            return bounds.northeast;
        }

        public LatLng getSouthwest() {
            return bounds.southwest;
        }

        public final static class BoundsBuilder {
            private final LatLngBounds.Builder builder;

            public BoundsBuilder() {
                this.builder = new LatLngBounds.Builder();
            }

            public BoundsBuilder include(LatLngPoint point) {
                builder.include(point.getLatLng());
                // Returns this so calls can be chained, as ReflectedBounds does.
                return this;
            }

            public LatLngBoundsWrapper build() {
                // Needs at least one included point; the SDK builder throws IllegalStateException
                // when nothing was included.
                LatLngBounds bounds = builder.build();
                return new LatLngBoundsWrapper(bounds);
            }
        }
    }

    /**
     * Non-static like MarkerWrapper, so it exists only through a GoogleMapWrapper, here via
     * addPolyline.
     */
    public class PolylineHandle {
        private final Polyline polyline;

        public PolylineHandle(Polyline polyline) {
            this.polyline = polyline;
        }

        public void remove() {
            polyline.remove();
        }
    }

    public static class PolylineOptionsBuilder {
        /**
         * Private, but readable by addPolyline because nested members share access with the
         * enclosing class.
         */
        private final PolylineOptions options;

        public PolylineOptionsBuilder() {
            this.options = new PolylineOptions();
        }

        public void addPoint(LatLngPoint point) {
            // Points are appended in call order, and the line is drawn through them in that order.
            options.add(point.getLatLng());
        }

        public void setStrokeColor(int color) {
            options.color(color);
        }
    }

    /**
     * Wraps a marker already on the map, so every setter changes it immediately rather than
     * building options.
     */
    public class MarkerWrapper {
        private final Marker marker;

        public MarkerWrapper(Marker marker) {
            this.marker = marker;
        }

        public Object getTag() {
            // The tag is stored on the SDK marker, so it is visible through any wrapper of the
            // same marker.
            return marker.getTag();
        }

        public void remove() {
            marker.remove();
        }

        public boolean isInfoWindowShown() {
            return marker.isInfoWindowShown();
        }

        public void hideInfoWindow() {
            marker.hideInfoWindow();
        }

        public void setIcon(BitmapIcon icon) {
            marker.setIcon(icon.descriptor);
        }

        public void setPosition(LatLngPoint latLng) {
            marker.setPosition(latLng.getLatLng());
        }

        public void setRotation(float degree) {
            marker.setRotation(degree);
        }

        public void setTag(Object tag) {
            marker.setTag(tag);
        }

        public void showInfoWindow() {
            marker.showInfoWindow();
        }
    }

    public static class MarkerOptionsBuilder {
        /**
         * Package-private so addMarker can read the options; each setter returns this for
         * chaining.
         */
        final MarkerOptions options = new MarkerOptions();

        public MarkerOptionsBuilder setAnchor(float anchorU, float anchorV) {
            options.anchor(anchorU, anchorV);
            return this;
        }

        public MarkerOptionsBuilder setIcon(BitmapIcon icon) {
            options.icon(icon.descriptor);
            return this;
        }

        public MarkerOptionsBuilder setInfoWindowAnchor(float u, float v) {
            options.infoWindowAnchor(u, v);
            return this;
        }

        public MarkerOptionsBuilder setPosition(LatLngPoint position) {
            options.position(position.getLatLng());
            return this;
        }

        public MarkerOptionsBuilder setRotation(float rotation) {
            options.rotation(rotation);
            return this;
        }

        public MarkerOptionsBuilder setVisible(boolean visible) {
            options.visible(visible);
            return this;
        }
    }

    public static class BitmapIcon {
        private final BitmapDescriptor descriptor;

        public BitmapIcon(Bitmap bitmap) {
            // The descriptor is made once from the bitmap and reused by every marker given this
            // icon.
            descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        }
    }

    public static class CameraPositionWrapper {
        private final CameraPosition position;

        public CameraPositionWrapper(CameraPosition position) {
            this.position = position;
        }

        public static CameraPositionWrapper fromLatLngZoom(LatLngPoint latLng, int zoom) {
            // The int zoom becomes the float that CameraPosition uses, and fromLatLngZoom leaves
            // bearing and tilt at zero.
            return new GoogleMapWrapper.CameraPositionWrapper(CameraPosition.fromLatLngZoom(latLng.getLatLng(), zoom));
        }
    }

    public static class CameraUpdateWrapper {
        private final CameraUpdate update;

        public CameraUpdateWrapper(CameraUpdate update) {
            this.update = update;
        }
    }

    public static abstract class CameraUpdateHelper {
        public static CameraUpdateWrapper newCameraPosition(CameraPositionWrapper position) {
            return new CameraUpdateWrapper(CameraUpdateFactory.newCameraPosition(position.position));
        }

        public static CameraUpdateWrapper newLatLng(LatLngPoint latLng) {
            return new CameraUpdateWrapper(CameraUpdateFactory.newLatLng(latLng.getLatLng()));
        }

        public static CameraUpdateWrapper newLatLngBounds(LatLngBoundsWrapper bounds, int padding) {
            // This form fits the bounds to the map view's own size, so it needs the map to be laid
            // out first.
            return new CameraUpdateWrapper(CameraUpdateFactory.newLatLngBounds(bounds.bounds, padding));
        }

        public static CameraUpdateWrapper newLatLngBoundsWithPadding(LatLngBoundsWrapper bounds, int width, int height, int padding) {
            // Takes the area size in pixels explicitly, so it can be used before the map view has
            // its final size.
            return new CameraUpdateWrapper(CameraUpdateFactory.newLatLngBounds(bounds.bounds, width, height, padding));
        }

        public static CameraUpdateWrapper zoomTo(float zoom) {
            return new CameraUpdateWrapper(CameraUpdateFactory.zoomTo(zoom));
        }
    }
}
