/*
 * Shows a display-only map with a car marker at the pickup point and, when a dropoff point is also
 * given, asks the server for the route and fills in the price range and the estimated trip time.
 * The points arrive as serialized way points in the intent extras "pp" (required) and "dp"
 * (optional). All of the work waits for onMapReady, because the map is created asynchronously.
 */
package com.zalvitor.taxidriver.orderapp.ui.activity;

import app.res.DrawableIds;
import res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import maplisteners.MapReadyListener;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAdvanced;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonWayPoint;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseRoute;

import app.net.ApiClient;
import app.net.ApiResponse;
import app.taxi.util.GoogleMapWrapper;
import app.taxi.util.MarkerUtils;
import payment.model.RideParkingState;

import java.util.Arrays;
import java.util.Locale;

public class ActivityOrder extends BaseActivity implements MapReadyListener {

	private GsonWayPoint pickupPoint;
	private GsonWayPoint dropoffPoint;
	private GoogleMapWrapper map;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_order);

		GoogleMapWrapper.initMap(getSupportFragmentManager(), ViewIds.map, this);
	}

	@Override
	public void onMapReady(GoogleMapWrapper map) {
		// Every built-in control and the my-location layer are turned off, so the user can't
		// interact with the map.
		map.setMyLocationEnabled(false);
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setCompassEnabled(false);
		map.getUiSettings().setMyLocationButtonEnabled(false);
		map.getUiSettings().setMapToolbarEnabled(false);

		this.map = map;

		//show start marker
		pickupPoint = (GsonWayPoint) getIntent().getExtras().getSerializable("pp");
		dropoffPoint = (GsonWayPoint) getIntent().getExtras().getSerializable("dp");

		// Anchoring at 0.5, 0.5 puts the icon's center, not its bottom edge, on the pickup
		// location; a missing "pp" extra fails here.
		GoogleMapWrapper.MarkerOptionsBuilder markerOptions = new GoogleMapWrapper.MarkerOptionsBuilder().setPosition(pickupPoint.getAddress().getLocation().getLatLng())
				.setIcon(MarkerUtils.bitmapDescriptorFromResource(DrawableIds.car))
				.setVisible(true).setAnchor(0.5f,0.5f);
		this.map.addMarker(markerOptions);

		if (dropoffPoint != null) {
			// The route request is two new way points, tagged start and end, built from the
			// addresses of the pickup and dropoff.
			GsonWayPoint[] gsonWayPoints = Arrays.asList(
					new GsonWayPoint(RideParkingState.R_START, pickupPoint.getAddress()),
					new GsonWayPoint(RideParkingState.R_END, dropoffPoint.getAddress())
						).toArray(new GsonWayPoint[0]);

			//get data for display
			ApiClient.getRoute(gsonWayPoints, new GsonAdvanced(), new Response.Listener<ApiResponse>() {
						@Override
						public void onResponse(ApiResponse response) {
							// Stops without touching the views when the activity is finishing or
							// the response has no elements.
							if (hasResponseError(response)) return;

							GsonResponseRoute responseRoute = response.getData(0, GsonResponseRoute.class);

							//set the price line
							TextView txtPrice = (TextView) findViewById(ViewIds.money);

							// Builds the format pattern first: "%%" yields a literal "%" and each
							// "%d" becomes a fraction digit count. Fractures 0 and 2 give "%.0f -
							// %.2f", so prices 12.0 and 15.5 print "12 - 15.50", with the default
							// locale's decimal separator. At least two price entries are needed.
							String pattern = String.format(Locale.getDefault(), "%%.%df - %%.%df",
									responseRoute.getPrices()[0].getFracture(), responseRoute.getPrices()[1].getFracture());

							txtPrice.setText(String.format(Locale.getDefault(), pattern,
									responseRoute.getPrices()[0].getPrice(), responseRoute.getPrices()[1].getPrice()));


							//set the time line
							TextView txtTime = (TextView) findViewById(ViewIds.car_time);

							// Seconds are cut down to whole minutes: 450 s gives "~7 " followed by
							// the minute abbreviation.
							txtTime.setText(String.format(Locale.getDefault(), "~%d %s",
									(int) (responseRoute.getRoute().getDistance().getEstimatedTimeSec() / 60),
									getString(StringIds.minute_abbrev)));
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							//do nothing only the marker is shown
						}
					});
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Returning false leaves the up action with no effect on this screen.
		return false;
	}
}
