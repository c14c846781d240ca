/*
 * Shows a future ride, read from the arguments: payment method, pickup and destination addresses,
 * price with an optional discount, time and car type, then the route on a map. onViewCreated fills
 * the text views and starts the map. onMapReady then adds the stop markers, zooms to the route and
 * draws it, reading the detail from the arguments again. The layout is the shared ride details
 * layout, so the invoice and history-only sections are hidden here.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.rides;

import res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.base.MainMapFragment;
import app.net.RequestFactory;
import maplisteners.MapReadyListener;
import app.taxi.util.GoogleMapWrapper;
import app.taxi.util.MarkerUtils;

import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonPreorderDetail;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPrice;

public class FragmentFutureDetails extends MainMapFragment implements MapReadyListener {
    /**
     * The arguments must hold a GsonPreorderDetail under keyData; both onViewCreated and
     * onMapReady depend on it.
     */
    private GsonPreorderDetail getPreorderDetail() {
        return (GsonPreorderDetail) getArguments().getSerializable(getString(StringIds.keyData));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentRideDetails, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        GsonPreorderDetail preorder = getPreorderDetail();

        final TextView dateView = view.findViewById(ViewIds.rideDate);
        final TextView typeView = view.findViewById(ViewIds.carType);
        final TextView priceView = view.findViewById(ViewIds.ridePrice);
        final TextView pickupView = view.findViewById(ViewIds.pickupAddress);
        final TextView destinationView = view.findViewById(ViewIds.destinationAddress);
        final TextView paymentView = view.findViewById(ViewIds.paymentMethod);
        final View discountView = view.findViewById(ViewIds.discountLayout);
        final TextView discountPriceView = view.findViewById(ViewIds.discountPrice);
        final TextView priceBeforeDiscountView = view.findViewById(ViewIds.originalPrice);

        paymentView.setText(RequestFactory.getPaymentMethodLabel(requireActivity(), preorder.advanced.getPayment()));

        // The first stop is taken as pickup and the second, if present, as destination. With a
        // single stop the destination view keeps its layout text, and stops after the second are
        // not shown.
        pickupView.setText(preorder.route.getStops()[0].getAddress().getFormattedAddress().getAddress());
        if (preorder.route.getStops().length > 1) {
            destinationView.setText(preorder.route.getStops()[1].getAddress().getFormattedAddress().getAddress());
        }

        // These sections of the shared layout apply only to past rides with invoices.
        view.findViewById(ViewIds.invoiceDisabledLayout).setVisibility(View.GONE);
        view.findViewById(ViewIds.historyOnlySection).setVisibility(View.GONE);

        final GsonPrice[] price = preorder.prices;
        final GsonPrice[] discountPrice = preorder.discountPrice;

        // When hasPrice is true for the discount price, the discounted price replaces the plain
        // price view, and the original price is shown in the discount layout.
        if (RequestFactory.hasPrice(discountPrice)) {
            priceView.setVisibility(View.GONE);
            discountView.setVisibility(View.VISIBLE);
            discountPriceView.setText(RequestFactory.formatPriceOrEmpty(discountPrice));
            priceBeforeDiscountView.setText(RequestFactory.formatPriceOrEmpty(price));

            // Below API 23 the strike-through flag is added here; on API 23 and above this code
            // adds none.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                priceBeforeDiscountView.setPaintFlags(priceBeforeDiscountView.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else {
            priceView.setVisibility(View.VISIBLE);
            discountView.setVisibility(View.GONE);
            priceView.setText(RequestFactory.formatPriceOrEmpty(price));
        }
        dateView.setText(RequestFactory.formatTime(preorder.advanced.getTime()));
        typeView.setText(preorder.advanced.getCarType().getType());

        // The map loads asynchronously; this fragment is the listener, so onMapReady runs once it
        // is ready.
        GoogleMapWrapper.initMap(getChildFragmentManager(), ViewIds.mapContainer, this);
    }

    @Override
    public void onMapReady(GoogleMapWrapper map) {
        MarkerUtils.addRouteMarkers(map, getPreorderDetail().route.getStops());
        // The route is zoomed to before its path is drawn, and the stop markers are added first.
        zoomToRoute(map, getPreorderDetail().route, 25);
        drawRoute(map, getPreorderDetail().route.getRoute());
    }
}
