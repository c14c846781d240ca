/*
 * Searching screen shown while no driver is found. A ripple animation runs, adverts are polled on
 * every resume, and the map is frozen with gestures and the my-location layer off. Polls skip
 * route drawing here but still redraw cars and fit the camera.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.tracking;

import app.res.StringIds;
import app.res.ViewIds;

import payment.model.TaxiBookingStatus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.taxi.util.GoogleMapWrapper;

import com.skyfishjy.library.RippleBackground;

public class FragmentSearching extends BaseTrackingFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(StringIds.fragmentSearching, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((RippleBackground) view.findViewById(ViewIds.ripple)).startRippleAnimation();
	}

	@Override
	public void onResume() {
		super.onResume();
		startAdvertPolling();
	}

	@Override
	public void onMapReady(GoogleMapWrapper googleMap) {
		super.onMapReady(googleMap);
		// With gestures off the camera moves only by code, such as the fit to pickup and cars.
		googleMap.getUiSettings().setAllGesturesEnabled(false);
		googleMap.setMyLocationEnabled(false);
	}

	@Override
	protected TaxiBookingStatus getOrderStatus() {
		return TaxiBookingStatus.SEARCHING;
	}
}
