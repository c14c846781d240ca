package app.taxi.util;

import X3.b_2;
import X3.c_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.res.BoolIds;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import maplisteners.CameraIdleListener;
import maplisteners.CameraMoveListener;
import maplisteners.InfoWindowViewFactory;
import maplisteners.MapReadyListener;
import maplisteners.MarkerClickListener;

public class GoogleMapWrapper {
    public static Z3.e_2 getMarkerIcon(Context context) {
        return Z3.e_2.h(context, BoolIds.boolA);
    }

    public static void initMap(final FragmentManager fragmentActivity, int mapFragId, final MapReadyListener onMapReady) {
        SupportMapFragment mapFragment = (SupportMapFragment) fragmentActivity.findFragmentById(mapFragId);
        mapFragment.C(new X3.e_2() {
            @Override
            public void a(c_2 googleMap) {
                googleMap.f(b_2.e(13.0F));
                onMapReady.onMapReady(new GoogleMapWrapper(googleMap));
            }
        });
    }

    private final c_2 map;

    public GoogleMapWrapper(c_2 map) {
        this.map = map;
    }

    public MarkerWrapper addMarker(MarkerOptionsBuilder markerOptions) {
        return new MarkerWrapper(map.a(markerOptions.options));
    }

    public PolygonHandle addPolygon(PolygonOptionsBuilder polygonOptions) {
        return new PolygonHandle(map.b(polygonOptions.options));
    }

    public void clear() {
        map.c();
    }

    public LatLngPoint getCameraTarget() {
        return new LatLngPoint(map.d().a);
    }

    public float getZoom() {
        return map.d().b;
    }

    public X3.h_2 getProjection() {
        return map.e();
    }

    public void moveCamera(CameraUpdateWrapper p) {
        map.f(p.update);
    }

    public void setInfoWindowAdapter(final InfoWindowViewFactory infoWindowAdapter) {
        map.g(new c_2.a_2() {
            @Override
            public View a(Z3.f_2 marker) {
                return infoWindowAdapter.getInfoContents(new MarkerWrapper(marker));
            }

            @Override
            public View b(Z3.f_2 marker) {
                return infoWindowAdapter.getInfoWindow(new MarkerWrapper(marker));
            }
        });
    }

    public void setMapStyle(Z3.e_2 mapStyleOptions) {
        map.h(mapStyleOptions);
    }

    public void setMinZoomLevel(int zoom) {
        map.i(zoom);
    }

    public void setMaxZoomLevel(int zoom) {
        map.j(zoom);
    }

    public void setTrafficEnabled(boolean enabled) {
        map.k(enabled);
    }

    public void setOnCameraIdle(final CameraIdleListener onCameraIdle) {
        this.map.l(new c_2.b_2() {
            @Override
            public void c() {
                onCameraIdle.onCameraIdle();
            }
        });
    }

    public void setOnCameraMove(final CameraMoveListener onCameraMove) {
        map.m(new c_2.c_3() {
            @Override
            public void b() {
                onCameraMove.onCameraMove();
            }
        });
    }

    public void setOnMapLoaded(MapReadyCallback callback) {
        map.n(callback);
    }

    public void setOnMarkerClick(final MarkerClickListener onMarkerClick) {
        map.o(new c_2.e_2() {
            @Override
            public boolean a(Z3.f_2 marker) {
                return onMarkerClick.onMarkerClick(new MarkerWrapper(marker));
            }
        });
    }

    public void setPadding(int left, int top, int right, int bottom) {
        map.p(left, top, right, bottom);
    }

    public interface MapReadyCallback extends c_2.d_2 {
    }

    public static abstract class BitmapIconFactory {

        public static BitmapIcon fromBitmap(Bitmap bitmap) {
            return new BitmapIcon(bitmap);
        }
    }

    public static class LatLngBoundsWrapper {
        public LatLngBounds bounds;

        public LatLngBoundsWrapper(LatLngBounds bounds) {
            this.bounds = bounds;
        }

        public LatLng getNortheast() {
            return bounds.b;
        }

        public LatLng getSouthwest() {
            return bounds.a;
        }

        public final static class BoundsBuilder {
            private final LatLngBounds.Builder builder;

            public BoundsBuilder() {
                this.builder = new LatLngBounds.Builder();
            }

            public BoundsBuilder include(LatLngPoint point) {
                builder.include(point.getLatLng());
                return this;
            }

            public LatLngBoundsWrapper build() {
                LatLngBounds bounds = builder.build();
                return new LatLngBoundsWrapper(bounds);
            }
        }
    }

    public class PolygonHandle {
        private final Z3.i_2 polygon;

        public PolygonHandle(Z3.i_2 polygon) {
            this.polygon = polygon;
        }

        public void remove() {
            polygon.a();
        }
    }

    public static class PolygonOptionsBuilder {
        private final Z3.j_2 options;

        public PolygonOptionsBuilder() {
            this.options = new Z3.j_2();
        }

        public void addPoint(LatLngPoint point) {
            options.h(point.getLatLng());
        }

        public void setStrokeColor(int color) {
            options.j(color);
        }
    }

    public class MarkerWrapper {
        private final Z3.f_2 marker;

        public MarkerWrapper(Z3.f_2 marker) {
            this.marker = marker;
        }

        public Object getTag() {
            return marker.a();
        }

        public void remove() {
            marker.b();
        }

        public boolean isInfoWindowShown() {
            return marker.c();
        }

        public void hideInfoWindow() {
            marker.d();
        }

        public void setIcon(BitmapIcon icon) {
            marker.e(icon.descriptor);
        }

        public void setPosition(LatLngPoint latLng) {
            marker.f(latLng.getLatLng());
        }

        public void setRotation(float degree) {
            marker.g(degree);
        }

        public void setTag(Object tag) {
            marker.h(tag);
        }

        public void showInfoWindow() {
            marker.i();
        }
    }

    public static class MarkerOptionsBuilder {
        final Z3.g_2 options = new Z3.g_2();

        public MarkerOptionsBuilder setAnchor(float anchorU, float anchorV) {
            options.h(anchorU, anchorV);
            return this;
        }

        public MarkerOptionsBuilder setIcon(BitmapIcon icon) {
            options.y(icon.descriptor);
            return this;
        }

        public MarkerOptionsBuilder setInfoWindowAnchor(float u, float v) {
            options.z(u, v);
            return this;
        }

        public MarkerOptionsBuilder setPosition(LatLngPoint position) {
            options.D(position.getLatLng());
            return this;
        }

        public MarkerOptionsBuilder setRotation(float rotation) {
            options.E(rotation);
            return this;
        }

        public MarkerOptionsBuilder setVisible(boolean visible) {
            options.F(visible);
            return this;
        }
    }

    public static class BitmapIcon {
        private final Z3.a_2 descriptor;

        public BitmapIcon(Bitmap bitmap) {
            descriptor = Z3.b_2.a(bitmap);
        }
    }

    public static class CameraPositionWrapper {
        private final CameraPosition position;

        public CameraPositionWrapper(CameraPosition position) {
            this.position = position;
        }

        public static CameraPositionWrapper fromLatLngZoom(LatLngPoint latLng, int zoom) {
            return new GoogleMapWrapper.CameraPositionWrapper(CameraPosition.fromLatLngZoom(latLng.getLatLng(), zoom));
        }
    }

    public static class CameraUpdateWrapper {
        private final X3.a_2 update;

        public CameraUpdateWrapper(X3.a_2 update) {
            this.update = update;
        }
    }

    public static abstract class CameraUpdateHelper {
        public static CameraUpdateWrapper newCameraPosition(CameraPositionWrapper position) {
            return new CameraUpdateWrapper(b_2.a(position.position));
        }

        public static CameraUpdateWrapper newLatLng(LatLngPoint latLng) {
            return new CameraUpdateWrapper(b_2.b(latLng.getLatLng()));
        }

        public static CameraUpdateWrapper newLatLngBounds(LatLngBoundsWrapper bounds, int padding) {
            return new CameraUpdateWrapper(b_2.c(bounds.bounds, padding));
        }

        public static CameraUpdateWrapper newLatLngBoundsWithPadding(LatLngBoundsWrapper bounds, int width, int height, int padding) {
            return new CameraUpdateWrapper(b_2.d(bounds.bounds, width, height, padding));
        }

        public static CameraUpdateWrapper zoomTo(float zoom) {
            return new CameraUpdateWrapper(b_2.e(zoom));
        }
    }
}
