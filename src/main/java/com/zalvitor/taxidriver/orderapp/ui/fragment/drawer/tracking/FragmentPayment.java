/*
 * Payment screen on the tracking map: ActivityMain shows the payment sheet once the view exists,
 * and because the status is PAYMENT_REQUEST each poll reply is dropped before drawing.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.tracking;

import payment.model.TaxiBookingStatus;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

public class FragmentPayment extends FragmentAllocated {

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((ActivityMain) getActivity()).showPaymentSheet();
	}

	@Override
	protected TaxiBookingStatus getOrderStatus() {
		return TaxiBookingStatus.PAYMENT_REQUEST;
	}
}
