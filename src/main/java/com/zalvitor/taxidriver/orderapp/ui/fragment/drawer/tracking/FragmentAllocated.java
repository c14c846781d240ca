/*
 * Tracking screen for an allocated ride: each poll draws the route, and the activity's advert is
 * cleared once the activity exists.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.tracking;

import payment.model.TaxiBookingStatus;

import android.os.Bundle;

public class FragmentAllocated extends BaseTrackingFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		clearAdvert();
	}

	@Override
	protected TaxiBookingStatus getOrderStatus() {
		return TaxiBookingStatus.ALLOCATED;
	}
}
