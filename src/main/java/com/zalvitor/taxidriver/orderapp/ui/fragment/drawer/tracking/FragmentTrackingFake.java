/*
 * Static tracking map that does not use the polling timer. Each requestOrder call sends one poll
 * and only logs a reply whose status is UNKNOWN, with its raw value. When the map is ready it sets
 * padding, disables gestures and fits the camera to pickup and drop point with a padding of 50.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.tracking;

import app.net.ApiClient;
import app.net.ApiResponse;

import viewmodel.OrderViewModel;

import app.base.MapFragment;

import log.AppLog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonWayPoint;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponsePollOrder;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

import app.taxi.util.GoogleMapWrapper;

public class FragmentTrackingFake extends MapFragment {

	private GsonWayPoint pickupPoint, dropPoint;

	@Override
	public void requestOrder() {
		super.requestOrder();
		ApiClient.pollOrder(new Response.Listener<ApiResponse>() {
			@Override
			public void onResponse(ApiResponse response) {
				if (processResponse(response)) {
					return;
				}

				// Nothing from the reply is drawn; every status other than UNKNOWN is ignored.
				GsonResponsePollOrder polling = response.getData(0, GsonResponsePollOrder.class);
				switch (polling.getPolling().getStatus()) {
					case UNKNOWN:
						AppLog.warn("unknown status: " + polling.getPolling().getRawStatus());
						break;
					default:
						break;
				}
			}
		}, this::showError);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ActivityMain activity = (ActivityMain) getActivity();
		// Read once when the view is created; either may be null, and neither is refreshed later.
		pickupPoint = activity.getViewModel(OrderViewModel.class).getPickup().getValue();
		dropPoint = activity.getViewModel(OrderViewModel.class).getDestination().getValue();
	}

	@Override
	public void onMapReady(GoogleMapWrapper googleMap) {
		super.onMapReady(googleMap);
		setMapPadding();
		googleMap.getUiSettings().setAllGesturesEnabled(false);
		// A ride reopened where no pickup point is has no pickup to zoom to.
		if (pickupPoint != null)
			zoomToPoints(map, pickupPoint, dropPoint, 50);
	}
}
