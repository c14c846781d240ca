/*
 * Tracking screen for a ride in progress; it draws the route on polls and restarts advert polling
 * on every resume.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.tracking;

import payment.model.TaxiBookingStatus;

public class FragmentOngoing extends FragmentAllocated {
    @Override
    public void onResume() {
        super.onResume();
        startAdvertPolling();
    }

    @Override
    protected TaxiBookingStatus getOrderStatus() {
        return TaxiBookingStatus.ONGOING;
    }
}
