/*
 * Extends the map fragment with a repeating poll and order tracking. startPolling schedules a
 * PollTask every five seconds, and each response returns through onPollResponse. That method
 * either calls switchTracking, opens the preorders screen with a toast, or hands car data to
 * onCarsPolled. switchTracking fetches the order, passes its polling data to ActivityMain and
 * navigates to the destination that matches the booking status. The car marker manager is created
 * or reattached in onMapReady and redraws when the zoom changes, and polling stops in onStop.
 */
package app.base;

import android.os.Bundle;

import maplisteners.CameraMoveListener;
import log.AppLog;
import app.net.ApiClient;
import app.net.ApiResponse;
import app.res.ViewIds;
import app.taxi.util.AnalyticsLogger;
import app.taxi.util.CarMarkerManager;
import app.taxi.util.GoogleMapWrapper;
import toast.ToastHelper;
import payment.model.ActionType;
import payment.model.TaxiBookingStatus;

import com.android.volley.Response;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonCar;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPolling;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponsePollCars;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponsePollOrder;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

import java.util.Timer;
import java.util.TimerTask;

// provides polling with following integrated:
// - cars
// - track order
public class PollingMapFragment 
		extends MapFragment 
		implements CameraMoveListener {
		/**
		 * Created on the first onMapReady and reattached to each later map, so car markers outlive
		 * map recreation; null until the map is ready.
		 */
		protected CarMarkerManager carMarkers;
	/**
	 * Zoom from the previous camera move; it starts at 0, so the first move at any nonzero zoom
	 * redraws the cars.
	 */
	private float lastZoom;
	private Timer pollTimer;
	private ActivityMain activityMain;

	private void handleCarsResponse(ApiResponse response) {
		// Car data is read from the first data element of the response.
		GsonResponsePollCars carsResponse = response.getData(0, GsonResponsePollCars.class);
		onCarsPolled(carsResponse);
	}

	// callback
	protected void onCarsPolled(GsonResponsePollCars cars) {
	}

	protected void updateTracking(boolean clearAll) {
		// clearAll removes cars and map content, otherwise only the pending markers are removed
		if (clearAll) {
			carMarkers.clearCars();
			clearMap();
		}
		else if (pendingMarkers != null) {
			// The markers are removed from the map but remain in pendingMarkers.
			for (GoogleMapWrapper.MarkerWrapper marker : pendingMarkers) {
				marker.remove();
			}
		}
	}

	protected void drawCars(GsonCar[] cars) {
		AppLog.log("drawCars: #" + cars.length);
			carMarkers.updateCars(cars);
	}

	protected TimerTask createPollTask() {
		return new PollTask(this);
	}

	public void onPollResponse(ApiResponse response) {
		// processResponse shows the message and returns true to stop when the fragment is detached
		// or the response is empty.
		if (processResponse(response)) { return; }
		// Only the first action is examined, matched against ActionType by enum name.
		if (ActionType.START_POLLING.name().equals(
										response.getActions()[0].getAction().name())) {
			// A null current status forces navigation to whatever destination the order's status
			// maps to.
			switchTracking(null, null);
		}
		else if (ActionType.SHOW_PREORDERS.name().equals(
										response.getActions()[0].getAction().name())) 
		{
			// The toast text comes from AppStatus.message in the first body element.
			String message = response.getBody().get(0).asObject().asObject().getMember("AppStatus")
					.getMember("message").asText();
			activityMain.navController.navigate(ViewIds.preordersDestination);
			activityMain.openRides();
			ToastHelper.show(getContext(), message);
		}
		else {
			handleCarsResponse(response);
		}
	}

	@Override public void onCameraMove() {
		float zoom = map.getZoom();
		// Cars are redrawn only when the zoom changes, not when the map is panned.
		if (lastZoom != zoom) {
			carMarkers.redrawCars();
		}
		lastZoom = zoom;
	}

	protected void startPolling() {
		// Any running timer is cancelled first, so only one poll schedule exists; a cancelled
		// Timer cannot be rescheduled, which is why a new Timer is created.
		if (pollTimer != null) {
			stopPolling();
		}
		AppLog.log("startPollingCar");
		pollTimer = new Timer();
		// The first poll runs immediately, then every 5000 ms at a fixed rate.
		pollTimer.scheduleAtFixedRate(createPollTask(),
																0L, 5000L);
	}

	@Override public void onCameraIdle() {
		super.onCameraIdle();
		// Runs after super.onCameraIdle, so the new idle position is already stored in
		// lastPosition.
		loadPickupPoints();
	}

	// the pickup screen loads the pickup points at the camera position
	public void loadPickupPoints() {
	}

	@Override
	public void onMapEvent(int res) { super.onMapEvent(res); }

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be ActivityMain; requireActivity throws if the fragment is detached.
		this.activityMain = (ActivityMain) requireActivity();
		// A timer exists before any startPolling, so the first stopPolling has one to cancel.
		pollTimer = new Timer();
	}

	@Override public void onStop() {
		// Polling ends when the fragment stops; resuming it takes another startPolling call.
		stopPolling();
		super.onStop();
	}

	protected void stopPolling() {
		// A second call finds pollTimer null; the resulting exception is caught and only logged.
		try {
			pollTimer.cancel();
			pollTimer.purge();
			pollTimer = null;
			AppLog.log("stopPollingCar: ok");
		} catch (Exception e) { AppLog.log("stopPollingCar: timer error"); }
	}

	/**
	 * Fetches the order state and navigates to the destination for its status. Navigation happens
	 * only when the status differs from currentStatus and the fragment is attached.
	 */
	public void switchTracking(TaxiBookingStatus currentStatus, Response.Listener listener) {
		AppLog.log("switchTracking (" + getClass().getSimpleName() + ")");
		ApiClient.pollOrder(new Response.Listener<ApiResponse>() {
										@Override public void onResponse(ApiResponse response) {
											// Stops when the fragment is detached or the response
											// is empty; processResponse also shows the message.
											if (processResponse(response)) { return; }
											if (response.getStatus().isOk()) {
												GsonResponsePollOrder respData = response.getData(0, GsonResponsePollOrder.class);
												ActivityMain mainActivity = (ActivityMain) requireActivity();
												GsonPolling gsonPolling = respData.getPolling();

												// NOTHING means no active order: a RATE status still
												// goes to updatePolling, and anything else resets to
												// pickup.
												if (respData.appStatus.getAction() == ActionType.NOTHING) {
													AppLog.logError("switchTracking: seems to be no car...");
													if (gsonPolling != null
															&& gsonPolling.getStatus() == TaxiBookingStatus.RATE) {
														mainActivity.updatePolling(gsonPolling);
													}
													else {
														mainActivity.resetToPickup();
													}
													return;
												}
												if (respData.appStatus.getAction() == ActionType.RESTART) {
													AppLog.logError("switchTracking: reset...");
													mainActivity.resetToPickup();
													return;
												}
												// Without polling data there is no status to route
												// on, so the problem is reported and the screen
												// resets.
												if (gsonPolling == null) {
													AppLog.logError("switchTracking: there isn't polling data. stop polling");
													mainActivity.onPollingProblem("not polling: action=" + response.getStatus().getRawAction());
													mainActivity.resetToPickup();
													return;
												}

												// The activity receives the polling data before
												// routing, for every status including RATE.
												mainActivity.updatePolling(gsonPolling);

												TaxiBookingStatus status = gsonPolling.getStatus();
												final Integer tabId;
												switch (status) {
													case PAYMENT_REQUEST: {
														tabId = ViewIds.paymentRequestDestination;
														break;
													}

													case ALLOCATED: {
														tabId = ViewIds.allocatedDestination;
														break;
													}

													case SEARCHING: {
														tabId = ViewIds.searchingDestination;
														break;
													}

													case ARRIVED: {
														tabId = ViewIds.arrivedDestination;
														break;
													}

													case ONGOING: {
														tabId = ViewIds.ongoingDestination;
														break;
													}
													// RATE returns early, without notifying listener or
													// navigating.
													case RATE: {
														return;
													}
													// Unknown statuses are reported, logged and recorded
													// as exceptions, then routed to the fallback
													// destination.
													default: {
														String reason = "unknown status: " + respData.getPolling().getRawStatus();
														getHostActivity().onPollingProblem("unhandled " + reason);
														AppLog.logWarning(reason);
														AnalyticsLogger.getInstance().recordException(new RuntimeException(reason));
														tabId = ViewIds.fallbackDestination;
													}
												}

												// The listener receives the parsed order rather than
												// the raw response, and runs even when no navigation
												// follows.
												if (listener != null) {
													listener.onResponse(respData);
												}
												// A null currentStatus always differs, so the first call
												// always navigates.
												if (currentStatus != status) {
													// Example: a current status of SEARCHING and a
													// server status of ALLOCATED navigate to
													// allocatedDestination, while ALLOCATED to ALLOCATED
													// does nothing; a detached fragment only logs the
													// skipped switch.
													if (isAdded()) {
														AppLog.log("switchTracking: switch to " + status);
														if (currentStatus == null) { AppLog.log("switchTracking: switch from null"); }
														mainActivity.navController.navigate(tabId);
														AnalyticsLogger.getInstance().log("switchTracking: switch to " + status);
													}
													else {
														AppLog.log("switchTracking: skip switch to " + status);
													}
												}
											}
										}
				}, this::showError);
	}

  @Override public void onMapReady(GoogleMapWrapper readyMap) {
    super.onMapReady(readyMap);
    // Called after super, which has already assigned map.
    setMapPadding();
    map.setMyLocationEnabled(true);
    // Camera moves feed onCameraMove, which redraws cars when the zoom changes.
    map.setOnCameraMove(this);
    map.setOnMapLoaded(this);
    map.getUiSettings().setMyLocationButtonEnabled(false);

    if (carMarkers == null) {
      carMarkers = new CarMarkerManager(this, map);
    } else {
      carMarkers.attach(this, map);
    }
  }
}
