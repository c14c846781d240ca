/*
 * Handles each order poll reply: it counts the reply on the shared OrderPollTask, passes it to the
 * fragment, then places markers.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.tracking;

import log.AppLog;

import app.taxi.util.MarkerUtils;

import com.android.volley.Response;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonWayPoint;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponsePollOrder;

import java.util.Objects;

class OrderPollCallback implements Response.Listener<GsonResponsePollOrder> {

	final OrderPollTask task;

	OrderPollCallback(OrderPollTask task) {
		this.task = task;
	}

	@Override
	public void onResponse(GsonResponsePollOrder polling) {
		AppLog.debug("polling proc #" + task.pollCount);
		// The count goes up before the attach check, so replies to a detached fragment also
		// advance it.
		task.pollCount++;
		if (!task.fragment.isAdded()) {
			return;
		}
		task.fragment.onOrderPolled(polling);
		BaseTrackingFragment fragment = task.fragment;
		if (fragment instanceof FragmentSearching) {
			// Searching screen: one start marker from the stored pickup, or from the polled stops
			// when there is none.
			MarkerUtils.addStartMarker(fragment.map, fragment.sourcePoint == null ? Objects.requireNonNull(polling.getPolling()).getStops() : new GsonWayPoint[]{fragment.sourcePoint});
		} else {
			MarkerUtils.addRouteMarkers(fragment.map,
					Objects.requireNonNull(
							polling.getPolling()).getStops());
		}
	}
}
