/*
 * Places the order as soon as the fragment is created, with no view work of its own. The stops are
 * read from the chosen view model, a loading indicator covers the request, and the reply either
 * goes to processResponse or resets the app to the pickup map.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.pickup;

import android.content.Intent;
import android.os.Bundle;

import app.base.MainMapFragment;
import app.net.ApiClient;
import viewmodel.OrderViewModel;
import viewmodel.PreorderViewModel;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonWayPoint;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityOrder;

/**
 * Booking: places the order with the chosen pickup, destination (if any) and order options, taken
 * from OrderViewModel in special mode and from PreorderViewModel otherwise. Once the server holds
 * it, the app starts over at the pickup map, whose car poll then leads into tracking, and an order
 * with a destination opens its route preview (ActivityOrder) on top.
 */
public class FragmentOrder extends MainMapFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both branches are assigned to an OrderViewModel variable, so PreorderViewModel is used
        // through that type.
        OrderViewModel order = isSpecialMode() ? mainActivity.getViewModel(OrderViewModel.class) : mainActivity.getViewModel(PreorderViewModel.class);
        GsonWayPoint pickup = order.getPickup().getValue();
        GsonWayPoint destination = order.getDestination().getValue();
        mainActivity.showLoading();
        // Without a destination only the pickup is sent, one way point instead of two; the third
        // argument is always null here.
        ApiClient.orderTaxi(destination == null ? new GsonWayPoint[]{pickup} : new GsonWayPoint[]{pickup, destination},
                order.getAdvanced().getValue(), null, response -> {
                    // hideLoading runs before the processResponse check, so the indicator is
                    // removed on both outcomes of a reply.
                    mainActivity.hideLoading();
                    if (processResponse(response))
                        return;
                    mainActivity.resetToPickup();
                    // The pickup and destination travel to ActivityOrder as the extras "pp" and
                    // "dp".
                    if (destination != null)
                        mainActivity.startActivity(new Intent(mainActivity, ActivityOrder.class).putExtra("pp", pickup).putExtra("dp", destination));
                }, this::showError);
    }
}
