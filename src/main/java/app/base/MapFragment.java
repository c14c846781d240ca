/*
 * Adds a live map to the base fragment. It inflates the map layout and asks GoogleMapWrapper for a
 * map, except when a tablet keeps an existing one. The map is configured in onMapReady, which then
 * calls requestOrder. The camera target is remembered on each idle with a nonzero latitude, so a
 * newly delivered map reopens at that spot. Markers added through addPendingMarker are queued in
 * pendingMarkers, and clearMap empties that queue together with the map. mapLoading is true from
 * initMap until onMapLoaded.
 */
package app.base;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import maplisteners.CameraIdleListener;
import location.LocationCallback;
import maplisteners.MapEventListener;
import maplisteners.MapReadyListener;
import log.AppLog;
import app.res.ColorIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.taxi.util.GoogleMapWrapper;
import app.taxi.util.LatLngPoint;

import com.zalvitor.taxidriver.orderapp.App;

import java.util.ArrayDeque;

public class MapFragment extends MapBaseFragment 
							implements CameraIdleListener, MapEventListener, MapReadyListener,
								GoogleMapWrapper.MapLoadedCallback {
	public GoogleMapWrapper map;
	protected LatLngPoint lastPosition;
	/**
	 * Created in onCreate, so it can be used only after that point.
	 */
	ArrayDeque<GoogleMapWrapper.MarkerWrapper> pendingMarkers;
	protected boolean mapLoading;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pendingMarkers = new ArrayDeque<>();
	}

	protected GoogleMapWrapper.MarkerWrapper addPendingMarker(GoogleMapWrapper.MarkerOptionsBuilder markerOptions, Object tag) {
		// Needs map, which is assigned in onMapReady and is null before then.
		GoogleMapWrapper.MarkerWrapper marker = map.addMarker(markerOptions);
		if (tag != null) {
			marker.setTag(tag);
		}
		pendingMarkers.add(marker);
		return marker;
	}

	void clearMap() {
		map.clear();
		pendingMarkers.clear();
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(StringIds.fragmentMap, container, false);
	}

	@Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// On a tablet an existing map is reused when the view is recreated, so no new initMap is
		// requested and loading counts as done.
		if (App.isTablet() && map != null) {
			mapLoading = false;
		}
		else {
			GoogleMapWrapper.initMap(getChildFragmentManager(), ViewIds.mapContainer, this);
			mapLoading = true;
		}
	}

	@Override public void onMapReady(GoogleMapWrapper readyMap) {
		AppLog.log("onMapReady " + readyMap);
		if (readyMap.equals(map))
			AppLog.logWarning("onMapReady new map");
		this.map = readyMap;
		// A style is applied only when loadMapStyle returns one.
		if (GoogleMapWrapper.loadMapStyle(getActivity()) != null)
			readyMap.setMapStyle(GoogleMapWrapper.loadMapStyle(getActivity()));
		map.setMyLocationEnabled(true);
		map.getUiSettings().setCompassEnabled(false);
		map.setOnMapLoaded(this);
		map.setOnCameraIdle(this);
		// Restores the camera to the last idle position when a map is delivered again, for example
		// after the view is recreated.
		if (lastPosition != null) {
			readyMap.moveCamera(GoogleMapWrapper.CameraUpdateHelper.newLatLng(lastPosition));
		}
		// requestOrder runs last, so subclasses get a fully configured map with its listeners set.
		requestOrder();
	}

	// Screens that show the order ask for it once their map is ready.
	public void requestOrder() {
	}

	private void moveToLocation(Location location) {
		if (location != null) {
			LatLngPoint point = new LatLngPoint(location.getLatitude(), location.getLongitude());
			moveCamera(point);
		}
	}

	@Override public void onMapLoaded() {
		mapLoading = false;
	}

	@Override public void onMapEvent(int resId) {
	}

	@Override public void onCameraIdle() {
		// A latitude of exactly 0 is treated as no position, so an unset target never overwrites
		// the saved one.
		if (map.getCameraTarget().getLatitude() != 0)
			lastPosition = map.getCameraTarget();
	}

	/**
	 * The location arrives asynchronously; it is applied only while the fragment is still
	 * attached, and moveToLocation ignores a null location.
	 */
	protected void requestCurrentLocation() {
		getHostActivity().requestLocation(new LocationCallback() {
			@Override public void onLocation(Location location) {
				AppLog.log("current location: " + location);
				if (isAdded()) {
					moveToLocation(location);
				}
			}
		});
	}

	protected void moveCamera(LatLngPoint location) {
		if (location == null) {
			AppLog.logError("moveCamera: skip null");
			return;
		}
		// The point 0,0 is treated as an unset location and never moves the camera.
		if (location.getLatitude() == 0 && location.getLongitude() == 0) {
			AppLog.logError("moveCamera: skip 0:0");
			return;
		}
		AppLog.log("moveCamera: " + location.getLatitude() + " " + location.getLongitude());
		GoogleMapWrapper.CameraUpdateWrapper cameraUpdate = GoogleMapWrapper.CameraUpdateHelper.newLatLng(location);
		map.moveCamera(cameraUpdate);
	}

	protected void setMapPadding() {
		boolean tablet = App.isTablet();
		int topPadding = getResources().getDimensionPixelSize(ColorIds.mapPadding);
		// Bottom padding doubles on tablets: with a 48 px dimension, a tablet gets top 48 and
		// bottom 96, while a phone gets 48 and 48.
		map.setPadding(0, topPadding, 0, tablet ? topPadding * 2 : topPadding);
	}
}
