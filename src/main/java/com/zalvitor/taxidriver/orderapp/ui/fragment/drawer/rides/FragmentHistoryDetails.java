/*
 * Shows a finished ride from the arguments: addresses, distance, prices, car and driver with
 * images loaded by Glide, the route on a map, a contact action, and an invoice download when a
 * link exists. The invoice button calls downloadInvoice, which queues a DownloadManager request
 * into the public Downloads folder. A BroadcastReceiver, registered in onCreate and unregistered
 * in onDestroy, handles the download-complete broadcast: it checks the status of that download and
 * opens the file as a PDF through a FileProvider URI. Both sides share the downloadManager field,
 * which either of them may set first.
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

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonHistoryDetail;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPrice;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class FragmentHistoryDetails extends MainMapFragment implements MapReadyListener {

    /**
     * Null until downloadInvoice runs or a completion broadcast arrives; the receiver fetches it
     * lazily when it is still null.
     */
    private DownloadManager downloadManager;

    // opens the downloaded invoice once the download manager reports it complete
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // -1 is the default that marks a broadcast without a download id; such broadcasts
                // are ignored.
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadId != -1) {

                    if (downloadManager == null)
                        downloadManager = (DownloadManager) requireContext().getSystemService(Context.DOWNLOAD_SERVICE);

                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(downloadId);
                    // The query is filtered to the single download named in the broadcast, so the
                    // cursor holds at most that row.
                    Cursor cursor = downloadManager.query(query);
                    // The broadcast also comes for a failed download, which has no file to open.
                    if (cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(
                            DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                        // The local URI is a file URI; Uri.parse(...).getPath() turns it into a
                        // plain file path.
                        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                        String fileUri = cursor.getString(columnIndex);
                        cursor.close();
                        File file = new File(Uri.parse(fileUri).getPath());

                        String filePath = file.getAbsolutePath();

                        // Other apps cannot open a plain file path, so the file is wrapped in a
                        // content URI. The authority must match a provider declared for the app,
                        // and getUriForFile throws IllegalArgumentException for a file outside the
                        // paths configured for that provider.
                        Uri uri = FileProvider.getUriForFile(
                                requireActivity(),
                                "com.zalvitor.taxidriver.yellow_taxi.orderapp.fileprovider",
                                new File(filePath));
                        Intent intent2 = new Intent(Intent.ACTION_VIEW);
                        // These flags let the PDF viewer read the content URI without holding
                        // storage permission itself.
                        intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent2.setDataAndType(uri, "application/pdf");
                        try {
                            startActivity(intent2);
                        } catch (ActivityNotFoundException ex) {
                            // no app can show a PDF: the invoice stays in the Downloads folder
                        }
                    } else if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    };

    /**
     * Only queues the download; opening the file happens in downloadReceiver when the completion
     * broadcast arrives. A null fileName becomes "invoice.pdf".
     */
    private void downloadInvoice(String urlString, String fileName) {
        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (fileName == null)
            fileName = "invoice.pdf";

        // Any earlier file with this name in the Downloads folder is deleted before the new
        // request is made.
        File invoice = new File(Environment.getExternalStorageDirectory() + "/Download/" + fileName);
        if (invoice.exists())
            invoice.delete();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("" + url));
        request.setTitle(fileName);
        request.setMimeType("application/pdf");
        request.allowScanningByMediaScanner();
        request.setAllowedOverMetered(true);
        // The notification shows during the download and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // The id returned by enqueue is not kept; the receiver finds the download through the id
        // carried by the broadcast.
        downloadManager = (DownloadManager) requireContext().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);

    }

    private GsonHistoryDetail getDetail() {
        return (GsonHistoryDetail) getArguments().getSerializable(getString(StringIds.keyData));
    }

    public FragmentHistoryDetails() {
    }

    private void onContactClick(final View v) {
        // The email subject is built from the ride's formatted time.
        sendEmail(getString(StringIds.rideEmailSubject, RequestFactory.formatTime(getDetail().time)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered in onCreate and unregistered in onDestroy, so it stays active
        // while the view is destroyed but the fragment still exists. A download that finishes
        // after onDestroy opens nothing.
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        requireActivity().registerReceiver(downloadReceiver, filter);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentRideDetails, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        requireActivity().unregisterReceiver(downloadReceiver);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final GsonHistoryDetail history = getDetail();

        final TextView dateView = view.findViewById(ViewIds.rideDate);
        final TextView priceView = view.findViewById(ViewIds.ridePrice);
        final TextView pickupView = view.findViewById(ViewIds.pickupAddress);
        final TextView destinationView = view.findViewById(ViewIds.destinationAddress);
        final ImageView carImageView = view.findViewById(ViewIds.carImage);
        final ImageView driverImageView = view.findViewById(ViewIds.driverImage);
        final TextView typeView = view.findViewById(ViewIds.carMake);
        final TextView plateView = view.findViewById(ViewIds.carPlate);
        final TextView driverNameView = view.findViewById(ViewIds.driverName);
        final TextView driverRatingView = view.findViewById(ViewIds.driverRating);
        final TextView distanceView = view.findViewById(ViewIds.rideDistance);
        final TextView totalPriceView = view.findViewById(ViewIds.totalPrice);
        final View discountView = view.findViewById(ViewIds.discountLayout);
        final TextView discountPriceView = view.findViewById(ViewIds.discountPrice);
        final TextView priceBeforeDiscountView = view.findViewById(ViewIds.originalPrice);
        final Button invoiceButton = view.findViewById(ViewIds.invoiceButton);
        final LinearLayout invoiceDisabledButton = view.findViewById(ViewIds.invoiceDisabledLayout);
        final TextView rideStatusPopupText = view.findViewById(ViewIds.rideStatusText);

        // The invoice button and status text are shown only when an invoice link exists; otherwise
        // the disabled invoice layout is shown and the status text is hidden.
        if (history.invoiceLink != null) {
            invoiceButton.setVisibility(View.VISIBLE);
            invoiceDisabledButton.setVisibility(View.GONE);
            rideStatusPopupText.setText(history.rideStatus.rideStatusPopupText);
            invoiceButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    downloadInvoice(history.invoiceLink, history.invoiceFileName);
                }
            });
        } else {
            invoiceButton.setVisibility(View.GONE);
            invoiceDisabledButton.setVisibility(View.VISIBLE);
            rideStatusPopupText.setVisibility(View.GONE);
        }

        view.findViewById(ViewIds.contactButton).setOnClickListener(this::onContactClick);
        distanceView.setText(history.route.getDistance().getDistanceFormatted());

        // The first stop is pickup and the second, if present, destination, as in the future-ride
        // screen.
        pickupView.setText(history.route.getStops()[0].getAddress().getFormattedAddress().getAddress());
        if (history.route.getStops().length > 1) {
            destinationView.setText(history.route.getStops()[1].getAddress().getFormattedAddress().getAddress());
        }

        view.findViewById(ViewIds.historyHiddenView).setVisibility(View.GONE);

        final GsonPrice[] price = history.prices;
        final GsonPrice[] discountPrice = history.discountPrice;

        // With a discount, the discounted price fills both the discount view and the total, and
        // the original price is shown beside it. Without one, the plain price fills both the price
        // view and the total. formatPrice is used here, not formatPriceOrEmpty.
        if (RequestFactory.hasPrice(discountPrice)) {
            priceView.setVisibility(View.GONE);
            discountView.setVisibility(View.VISIBLE);
            discountPriceView.setText(RequestFactory.formatPrice(discountPrice));
            totalPriceView.setText(RequestFactory.formatPrice(discountPrice));
            priceBeforeDiscountView.setText(RequestFactory.formatPrice(price));
            // Below API 23 the strike-through flag is set in code; on API 23 and above nothing is
            // added here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                priceBeforeDiscountView.setPaintFlags(priceBeforeDiscountView.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else {
            priceView.setVisibility(View.VISIBLE);
            discountView.setVisibility(View.GONE);
            priceView.setText(RequestFactory.formatPrice(price));
            totalPriceView.setText(RequestFactory.formatPrice(price));
        }
        dateView.setText(RequestFactory.formatTime(history.time));

        // Glide loads the images asynchronously and binds each request to its target view.
        Glide.with(carImageView).load(history.taxiInfo.carInfo.imageUrl).fitCenter().into(carImageView);
        typeView.setText(history.taxiInfo.carInfo.make);
        plateView.setText(history.taxiInfo.carInfo.plate);

        Glide.with(driverImageView).load(history.taxiInfo.driverInfo.imageUrl).into(driverImageView);
        driverNameView.setText(history.taxiInfo.driverInfo.name);
        // The rating gets one decimal digit in the device locale, for example 4.75 becomes "4.8",
        // or "4,8" in a locale that uses a decimal comma.
        driverRatingView.setText(String.format(Locale.getDefault(), "%.1f",
                history.taxiInfo.driverInfo.rating));

        GoogleMapWrapper.initMap(getChildFragmentManager(), ViewIds.mapContainer, this);
    }

    @Override
    public void onMapReady(GoogleMapWrapper map) {
        // Unlike the future-ride screen, this map also gets the style returned by loadMapStyle.
        map.setMapStyle(GoogleMapWrapper.loadMapStyle(getActivity()));
        MarkerUtils.addRouteMarkers(map, getDetail().route.getStops());
        zoomToRoute(map, getDetail().route, 25);
        drawRoute(map, getDetail().route.getRoute());
    }
}
