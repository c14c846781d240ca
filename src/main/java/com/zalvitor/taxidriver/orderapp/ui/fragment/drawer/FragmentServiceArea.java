/*
 * Draws the service points on a map. When the map is ready, it pads the top, centres the camera on
 * a fixed point at zoom 6.5, and requests the points from ApiClient. The response listener clears
 * the map and places one marker per point.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer;

import res.DimenIds;
import app.res.DrawableIds;

import app.net.ApiClient;
import app.net.ApiResponse;

import app.base.MapFragment;

import com.android.volley.Response;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonServicePoints;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseGetServicePoints;

import app.taxi.util.GoogleMapWrapper;
import app.taxi.util.LatLngPoint;
import app.taxi.util.MarkerUtils;

public class FragmentServiceArea extends MapFragment {
	@Override
	public void onMapReady(GoogleMapWrapper map) {
		super.onMapReady(map);

		// The top padding shifts the map's usable area and camera centre down by the mapTopPadding
		// dimension.
		int topPadding = getResources().getDimensionPixelSize(DimenIds.mapTopPadding);
		map.setPadding(0, topPadding, 0, 0);
		map.moveCamera(GoogleMapWrapper.CameraUpdateHelper.newLatLng(new LatLngPoint(47.498008728027344, 19.05451011657715)));
		map.moveCamera(GoogleMapWrapper.CameraUpdateHelper.zoomTo(6.5f));

		ApiClient.getServicePoints(new Response.Listener<ApiResponse>() {
			private void addMarkers(GsonResponseGetServicePoints response) {
				// Clearing first keeps a repeated response from drawing duplicate markers.
				FragmentServiceArea.this.map.clear();
				GoogleMapWrapper.BitmapIcon icon = MarkerUtils.bitmapDescriptorFromResource(DrawableIds.serviceMarker);
				for (GsonServicePoints point : response.servicePoints) {
					GoogleMapWrapper.MarkerOptionsBuilder marker = new GoogleMapWrapper.MarkerOptionsBuilder()
							.setIcon(icon)
							.setAnchor(0.5f, 1.0f)
							.setPosition(point.location.getLatLng());
					FragmentServiceArea.this.map.addMarker(marker);
				}
			}

			@Override
			public void onResponse(ApiResponse apiResponse) {
				if (FragmentServiceArea.this.processResponse(apiResponse)) return;
				GsonResponseGetServicePoints response = apiResponse.getData(0, GsonResponseGetServicePoints.class);
				// Drawing is posted through the fragment's view, so the markers are added from the
				// view's message queue and not directly inside the network callback.
				FragmentServiceArea.this.getView().post(() -> addMarkers(response));
			}
		}, this::showError);
	}
}
