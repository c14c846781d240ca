/*
 * Drives the map screens that track a booked taxi. A repeating poll task asks for the order, and
 * each reply comes back through onOrderPolled. For ALLOCATED, ARRIVED and ONGOING it draws the
 * route on the view's queue, then on the UI thread it draws cars and fits the camera once to the
 * pickup and the first car. Pickup and destination are read from OrderViewModel in onViewCreated
 * and set the first camera position in onMapReady. Subclasses fix the status through
 * getOrderStatus; some also run a 10-second advert timer that onPause cancels.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.tracking;

import app.res.ColorIds;

import app.net.ApiClient;
import app.net.ApiResponse;

import payment.model.TaxiBookingStatus;

import viewmodel.OrderViewModel;

import app.base.PollingMapFragment;

import log.AppLog;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonLocation;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonWayPoint;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseGetAdvert;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponsePollOrder;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import app.taxi.util.AnalyticsLogger;
import app.taxi.util.GoogleMapWrapper;
import app.taxi.util.GoogleMapWrapper.CameraPositionWrapper;
import app.taxi.util.GoogleMapWrapper.CameraUpdateHelper;
import app.taxi.util.GoogleMapWrapper.CameraUpdateWrapper;
import app.taxi.util.GoogleMapWrapper.LatLngBoundsWrapper;
import app.taxi.util.GoogleMapWrapper.PolylineHandle;
import app.taxi.util.LatLngPoint;
import app.taxi.util.ReflectedBounds;

public abstract class BaseTrackingFragment extends PollingMapFragment {

	/**
	 * Polyline of the last drawn route; it is replaced on each route update, so only one is on the
	 * map.
	 */
	private PolylineHandle routeOverlay;
	/**
	 * Package-private so OrderPollCallback can read it when placing the start marker; null when
	 * the view model has no pickup.
	 */
	GsonWayPoint sourcePoint;
	private GsonWayPoint destPoint;
	/**
	 * A new Timer is built on each startAdvertPolling because a cancelled java.util.Timer cannot
	 * schedule again.
	 */
	private Timer advertTimer;
	/**
	 * Set after the first camera fit to pickup and car and never reset here, so later polls leave
	 * the camera alone.
	 */
	private boolean zoomed;

	// Logs missing source/destination addresses and notifies the API client if any are missing;
	// returns whether any is missing
	private boolean checkAddressesForZoom(boolean checkDest) {
		boolean cancel = false;
		AnalyticsLogger.getInstance().log("check dest=" + checkDest);
		// Requires sourcePoint to be non-null, and destPoint too when checkDest is true;
		// zoomToPickupPoints checks both before calling.
		if (sourcePoint.getAddress() == null) {
			AnalyticsLogger.getInstance().log("zoomToPickupPoints: source=" + sourcePoint);
			cancel = true;
		} else if (sourcePoint.getAddress().getLocation() == null) {
			AnalyticsLogger.getInstance().log("zoomToPickupPoints: source address=" + sourcePoint.getAddress() + " from source=" + sourcePoint);
			cancel = true;
		}
		if (checkDest) {
			if (destPoint.getAddress() == null) {
				AnalyticsLogger.getInstance().log("zoomToPickupPoints: dest=" + destPoint);
				cancel = true;
			} else if (destPoint.getAddress().getLocation() == null) {
				AnalyticsLogger.getInstance().log("zoomToPickupPoints: dest address=" + destPoint.getAddress() + " from dest=" + destPoint);
				cancel = true;
			}
		}
		if (cancel) {
			// Any missing coordinate also stops outstanding API requests before true is returned.
			ApiClient.cancelAllRequests();
		}
		return cancel;
	}

	/**
	 * Called from OrderPollCallback. The switch uses this fragment's fixed status, not the polled
	 * one, so FragmentPayment returns here without drawing and FragmentSearching skips the route.
	 */
	final void onOrderPolled(GsonResponsePollOrder response) {
		AppLog.debug("doWithOrderPolling");
		// The fragment may be detached between request and reply, and requireActivity or
		// requireView below would then throw.
		if (!isAdded()) {
			return;
		}
		switch (getOrderStatus()) {
			case ALLOCATED:
			case ARRIVED:
			case ONGOING:
				// Throws NullPointerException when the reply carries no polling block.
				postRoute(Objects.requireNonNull(response.getPolling()).getRoute());
				break;
			case PAYMENT_REQUEST:
				return;
			default:
				break;
		}
		requireActivity().runOnUiThread(() -> handlePollResponse(response));
	}

	private void postRoute(GsonLocation[] route) {
		// Posting to the view's queue moves the map drawing onto the main thread.
		requireView().post(() -> applyRoute(route));
	}

	private void fetchAdvert() {
		AppLog.debug("getAdvert");
		// Called from the advert Timer's thread; the parsed advert is handed to ActivityMain.
		ApiClient.getAdvert(new Response.Listener<ApiResponse>() {
			@Override
			public void onResponse(ApiResponse response) {
				// A true result means processResponse has dealt with the reply, so no advert is
				// read from it.
				if (processResponse(response)) {
					return;
				}
				GsonResponseGetAdvert advert = response.getData(0,
						GsonResponseGetAdvert.class);
				ActivityMain activity = (ActivityMain) getActivity();
				activity.setAdvert(advert);
			}
		}, this::showError);
	}

	/**
	 * Runs on the UI thread. Cars are redrawn on every poll, but the camera follows them only
	 * while the polled status is SEARCHING or ALLOCATED, whatever the fragment's own status.
	 */
	private void handlePollResponse(GsonResponsePollOrder response) {
		drawCars(Objects.requireNonNull(response.getPolling()).getCars());
		switch (response.getPolling().getStatus()) {
			case SEARCHING:
			case ALLOCATED:
				zoomToCars(response);
				break;
			default:
				break;
		}
	}

	private void applyRoute(GsonLocation[] route) {
		if (routeOverlay != null) {
			routeOverlay.remove();
		}
		routeOverlay = drawRoute(map, route);
	}

	private void zoomToCars(GsonResponsePollOrder response) {
		if (zoomed) {
			AppLog.debug("zoom: skipped: zoomed");
			return;
		}
		// An empty car list leaves zoomed false, so a later poll with cars can still fit the
		// camera.
		if (Objects.requireNonNull(response.getPolling()).getCars().length == 0) {
			AppLog.debug("zoom: skipped: cars=#" + response.getPolling().getCars().length);
			return;
		}
		// Nor without a pickup location, e.g. when the ride was reopened where no pickup point is.
		if (sourcePoint == null || sourcePoint.getAddress() == null || sourcePoint.getAddress().getLocation() == null) {
			AppLog.debug("zoom: skipped: no pickup location");
			return;
		}
		int measuredWidth = requireView().getMeasuredWidth();
		// The fit height is the view's bottom minus the bottom panel, e.g. 1600 − 400 = 1200 px,
		// so pickup and car stay above the panel; 50 is the padding.
		int bottom = requireView().getBottom() - getResources().getDimensionPixelSize(ColorIds.bottomPanelHeight);
		// Only the first car in the list is used.
		CameraUpdateWrapper cameraUpdate = CameraUpdateHelper.newLatLngBoundsWithPadding(ReflectedBounds.reflectBounds(sourcePoint.getAddress().getLocation().getLatLng(), response.getPolling().getCars()[0].getPosition().getLocation().getLatLng()), measuredWidth, bottom, 50);
		map.moveCamera(cameraUpdate);
		zoomed = true;
		AppLog.debug("zoom");
	}

	private void zoomToPickupPoints() {
		AppLog.debug("zoomToPickupPoints");
		// Without a pickup the camera stays where the map started.
		if (sourcePoint == null) {
			AnalyticsLogger.getInstance().log("zoomToPickupPoints: source null");
		} else {
			CameraUpdateWrapper cameraUpdate;
			if (destPoint == null) {
				// The return value is ignored here, because a missing pickup location falls back
				// to another point below.
				checkAddressesForZoom(false);
				LatLngPoint point;
				if (sourcePoint.getAddress() != null && sourcePoint.getAddress().getLocation() != null) {
					point = sourcePoint.getAddress().getLocation().getLatLng();
				} else {
					// Fallback order is the pickup, then the host activity's last known location,
					// then latitude 0 and longitude 0, always at zoom level 12.
					Location location = getHostActivity().getLastLocation();
					point = location != null ? new LatLngPoint(location.getLatitude(), location.getLongitude()) : new LatLngPoint(0, 0);
				}
				cameraUpdate = CameraUpdateHelper.newCameraPosition(CameraPositionWrapper.fromLatLngZoom(
						point, 12));
			} else {
				// A missing point leaves the camera where it is.
				if (checkAddressesForZoom(true))
					return;
				cameraUpdate = CameraUpdateHelper.newLatLngBounds(
						new LatLngBoundsWrapper.BoundsBuilder().include(sourcePoint.getAddress().getLocation().getLatLng()).include(destPoint.getAddress().getLocation().getLatLng()).build(), 50);
			}
			map.moveCamera(cameraUpdate);
		}
	}

	@Override
	protected TimerTask createPollTask() {
		// A fresh task is built on each call, since a java.util.TimerTask can be scheduled only
		// once.
		return new OrderPollTask(this);
	}

	void clearAdvert() {
		ActivityMain activity = (ActivityMain) getActivity();
		activity.setAdvert(null);
	}

	@Override
	public void onPause() {
		// Null until a subclass has called startAdvertPolling.
		if (advertTimer != null) {
			advertTimer.cancel();
		}
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
		startPolling();
	}

	/**
	 * Fixed per subclass; it picks the route branch in onOrderPolled and is sent with each poll
	 * request by OrderPollTask.
	 */
	protected abstract TaxiBookingStatus getOrderStatus();

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (savedInstanceState != null) {
			AnalyticsLogger.getInstance().log("tracking savedInstanceState is not null");
		}
		ActivityMain activity = (ActivityMain) getActivity();
		sourcePoint = activity.getViewModel(OrderViewModel.class).getPickup().getValue();
		destPoint = activity.getViewModel(OrderViewModel.class).getDestination().getValue();
		// Any failure here, such as a null pickup or address, is logged and leaves lastPosition
		// unchanged.
		try {
			lastPosition = sourcePoint.getAddress().getLocation().getLatLng();
		} catch (Exception ex) {
			AppLog.error(ex, "position");
		}
	}

	@Override
	public void onMapReady(GoogleMapWrapper googleMap) {
		super.onMapReady(googleMap);
		// The zoom limits 5 to 19 are set before the first camera move, so the level-12 fallback
		// lies inside them.
		googleMap.setMinZoomLevel(5);
		googleMap.setMaxZoomLevel(19);
		zoomToPickupPoints();
	}

	void startAdvertPolling() {
		AppLog.debug("startAdvertPolling");
		advertTimer = new Timer();
		final int advertPollDelayed = 10000;
		// The first fetch runs at once (delay 0), then every 10000 ms on the Timer's background
		// thread until onPause cancels it.
		advertTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				fetchAdvert();
			}
		}, 0, advertPollDelayed);
	}
}
