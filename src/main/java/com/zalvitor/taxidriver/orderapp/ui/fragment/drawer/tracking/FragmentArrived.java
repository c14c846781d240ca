/*
 * Tracking screen for a driver who has arrived; it behaves like the allocated screen and clears
 * the advert again after the inherited call.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.tracking;

import payment.model.TaxiBookingStatus;

import android.os.Bundle;

public class FragmentArrived extends FragmentAllocated {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        clearAdvert();
    }

    @Override
    protected TaxiBookingStatus getOrderStatus() {
        return TaxiBookingStatus.ARRIVED;
    }
}
