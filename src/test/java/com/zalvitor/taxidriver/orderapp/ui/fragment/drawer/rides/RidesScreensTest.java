/*
 * These tests check the drawer's rides screen against the test server: finished rides in the
 * history tab, a preorder in its own tab, the details screens, the support mail, and the invoice
 * download. Each test seeds server data for the user registered in signUp, then opens the screen
 * through openRides. openRides signs in, starts ActivityMain through the shared controller and
 * picks the rides menu entry. Rows and screens are found by polling with waitFor. The polled
 * lookups go through currentScreen and list, which return null until the fragment and its view
 * exist.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.rides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.AppTestBase;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAdvanced;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonTime;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUser;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonWayPoint;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import app.net.ApiClient;
import app.net.RequestFactory;
import app.res.ViewIds;
import app.taxi.util.AppPrefs;
import preorders.FragmentPreorders;

public class RidesScreensTest extends AppTestBase {
    /** 1 January 2026, 10:00 UTC. */
    private static final long RIDE_TIME = 1767261600L;
    private String uid;
    private ActivityController<ActivityMain> controller;

    /**
     * Runs before every test: the app settings are cleared, and the uid from AppPrefs is
     * registered as a user on the test server so that the later signIn calls have an account to
     * use.
     */
    @Before
    public void signUp() throws Exception {
        App.setAppSettings(null);
        uid = AppPrefs.getOrCreateUid();
        server.registerUser(uid, new GsonUser("Ann", "Lee", "ann@mail.example", "+3611234567", null, null));
    }

    @After
    public void closeScreen() {
        // controller is only set by startMain, so a test that never opened the screen leaves it
        // null and has nothing to tear down.
        if (controller != null)
            controller.pause().stop().destroy();
    }

    @Test
    public void finishedRideAppearsInTheHistoryWithItsPrice() {
        server.addFinishedRide(uid, finishedRide());
        View row = historyRow(openRides());

        // RIDE_TIME is in seconds while GsonTime takes milliseconds, hence the factor of 1000; the
        // expected text comes from the app's own formatter rather than a fixed string, so it does
        // not depend on the time zone.
        assertEquals(RequestFactory.formatTime(new GsonTime(RIDE_TIME * 1000)), text(row, ViewIds.rideDate));
        assertEquals("Central Station", text(row, ViewIds.pickupAddress));
        assertEquals("Old Town Square", text(row, ViewIds.destinationAddress));
        assertEquals("Paid 12.40 EUR", text(row, ViewIds.rideStatusText));
        // A history row hides the product label that a preorder row fills; compare the "Sedan"
        // check in the preorder test.
        assertEquals(View.GONE, row.findViewById(ViewIds.product).getVisibility());
    }

    @Test
    public void rideDetailsShowTheServersDataAndMailSupportAboutTheRide() {
        server.addFinishedRide(uid, finishedRide());
        ActivityMain main = openRides();
        historyRow(main).performClick();
        // The click opens the details screen asynchronously, so the test polls until the total
        // price view exists before reading currentScreen.
        waitFor(() -> main.findViewById(ViewIds.totalPrice) != null);
        View details = currentScreen(main).getView();

        assertEquals("12.40 EUR", text(details, ViewIds.ridePrice));
        assertEquals("12.40 EUR", text(details, ViewIds.totalPrice));
        assertEquals("Old Town Square", text(details, ViewIds.destinationAddress));
        assertEquals("1.1 km", text(details, ViewIds.rideDistance));
        assertEquals("Skoda Octavia", text(details, ViewIds.carMake));
        assertEquals("1AB 2345", text(details, ViewIds.carPlate));
        assertEquals("Petr", text(details, ViewIds.driverName));
        // The server stores the driver's rating as 4.75, and the screen shows it with one decimal
        // as 4.8.
        assertEquals("4.8", text(details, ViewIds.driverRating));

        details.findViewById(ViewIds.contactButton).performClick();
        // The contact button starts a chooser, so the mail intent is read from the chooser's
        // EXTRA_INTENT rather than from the started intent itself.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@taxi.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject reuses whatever date text the details screen shows, so this check holds for
        // any date format.
        assertEquals("My ride of " + text(details, ViewIds.rideDate), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void invoiceIsDownloadedAndOpenedAsPdf() {
        // Public folders lie in the external storage, as on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        server.addFinishedRide(uid, finishedRide());
        ActivityMain main = openRides();
        historyRow(main).performClick();
        waitFor(() -> main.findViewById(ViewIds.invoiceButton) != null);
        main.findViewById(ViewIds.invoiceButton).performClick();

        // ShadowDownloadManager records every enqueued request, so the test can assert that the
        // tap enqueued exactly one and then read that request's URI and title.
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(downloads);
        assertEquals(1, shadow.getRequestCount());
        DownloadManager.Request request = shadow.getRequest(0);
        assertEquals(server.url() + "invoice/0", shadowOf(request).getUri().toString());
        assertEquals("invoice-0.pdf", shadowOf(request).getTitle().toString());

        // a failed download has nothing to open
        shadowOf(request).setStatus(DownloadManager.STATUS_FAILED);
        downloadComplete(main);
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        downloadComplete(main);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // A successful download leads to an ACTION_VIEW intent with the PDF MIME type and a
        // content URI from the app's FileProvider under its downloads path.
        assertEquals("content://com.zalvitor.taxidriver.yellow_taxi.orderapp.fileprovider/downloads/invoice-0.pdf", open.getData().toString());

        // without an app that shows PDFs the invoice just stays downloaded
        shadowOf(main.getApplication()).checkActivities(true);
        downloadComplete(main);
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.invoiceButton).getVisibility());
    }

    private static void downloadComplete(ActivityMain main) {
        // Id 0 is the id this test expects for its single request. Idling the main looper runs the
        // registered receiver before the caller checks for a started activity.
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void preorderAppearsWithItsTimeAndOpensItsDetails() {
        signIn();
        GsonAdvanced advanced = new GsonAdvanced();
        // Adding 86,400,000 ms puts the booking one day ahead, which is what makes it show up in
        // the preorders tab that the test then reads.
        long time = System.currentTimeMillis() + 86400000L;
        advanced.setGsonTime(time);
        advanced.setPaymentMethod("ONLINE");
        AtomicBoolean ordered = new AtomicBoolean();
        // Two stops built by stop() are parsed into waypoints, and the order is placed directly
        // through ApiClient rather than through the UI. Errors are ignored, so a failed order only
        // shows up as a timeout in the waitFor that follows.
        ApiClient.orderTaxi(new Gson().fromJson("[" + stop("Central Station", 50.0833, 14.4353, "R_START") + ","
                + stop("Old Town Square", 50.0875, 14.4213, "R_END") + "]", GsonWayPoint[].class),
                advanced, null, response -> ordered.set(true), error -> { });
        waitFor(ordered::get);

        ActivityMain main = openRides();
        View row = waitForRow(main, FragmentPreorders.class);
        String when = RequestFactory.formatTime(new GsonTime(time));
        assertEquals(when, text(row, ViewIds.rideDate));
        assertEquals("Sedan", text(row, ViewIds.product));

        row.performClick();
        waitFor(() -> main.findViewById(ViewIds.carType) != null);
        View details = currentScreen(main).getView();
        assertEquals(when, text(details, ViewIds.rideDate));
        assertEquals("Sedan", text(details, ViewIds.carType));
        assertEquals("Paid in the app", text(details, ViewIds.paymentMethod));
        assertEquals("4.32 - 5.19", text(details, ViewIds.ridePrice));
        // The section kept for finished rides stays hidden on a preorder's details.
        assertEquals(View.GONE, details.findViewById(ViewIds.historyOnlySection).getVisibility());
    }

    @Test
    public void userWithoutRidesSeesEmptyListsUntilARideFinishes() {
        ActivityMain main = openRides();
        // The check for the history tab waits both for the list fragment to have a view and for
        // its empty view to show. The preorders tab is asserted without a wait, right after that.
        waitFor(() -> list(main, FragmentHistoryRides.class) != null
                && list(main, FragmentHistoryRides.class).findViewById(ViewIds.emptyView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, list(main, FragmentPreorders.class).findViewById(ViewIds.emptyView).getVisibility());

        // The next reload, 9 s later, brings the ride.
        server.addFinishedRide(uid, finishedRide());
        historyRow(main);
    }

    @Test
    public void withPreordersOffOnlyTheHistoryShows() {
        server.disablePreorders();
        server.addFinishedRide(uid, finishedRide());
        ActivityMain main = openRides();
        // With preorders disabled, the tabbed pager is hidden and the plain container is shown
        // instead, yet it still holds a FragmentHistoryRides that list() can find.
        assertEquals(View.GONE, main.findViewById(ViewIds.ridesPager).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.ridesContainer).getVisibility());
        waitForRow(main, FragmentHistoryRides.class);
    }

    /** The first row of the rides screen's history tab, chosen by a tap at its place. */
    private View historyRow(ActivityMain main) {
        // Tab index 1 is treated as history. The tab is selected through tap() on the tab's own
        // view rather than through TabLayout's select API.
        tap(((TabLayout) main.findViewById(ViewIds.ridesTabs)).getTabAt(1).view);
        return waitForRow(main, FragmentHistoryRides.class);
    }

    private View waitForRow(ActivityMain main, Class<? extends Fragment> list) {
        // A one-element array lets the lambda hand the RecyclerView out, because locals captured
        // by a lambda must be effectively final. The assignment inside the condition stores the
        // list that was checked last.
        RecyclerView[] rows = new RecyclerView[1];
        waitFor(() -> list(main, list) != null && (rows[0] = list(main, list).findViewById(ViewIds.ridesList)).getChildCount() > 0);
        return rows[0].getChildAt(0);
    }

    /** The view of the rides screen's list of this type (history or preorders), once it has one. */
    private static View list(ActivityMain main, Class<? extends Fragment> type) {
        // The child fragments of the current screen are scanned, and the first one of the wanted
        // type whose view is created wins. A null result means that the list is not ready yet, and
        // the waitFor callers simply poll again.
        for (Fragment child : currentScreen(main).getChildFragmentManager().getFragments()) {
            if (type.isInstance(child) && child.getView() != null)
                return child.getView();
        }
        return null;
    }

    private ActivityMain openRides() {
        ActivityMain main = startMain();
        main.binding.navView.getMenu().performIdentifierAction(ViewIds.navRides, 0);
        // Choosing the menu item navigates asynchronously, so the test waits until the primary
        // navigation fragment is FragmentRides and its view is created.
        waitFor(() -> currentScreen(main) instanceof FragmentRides && currentScreen(main).getView() != null);
        return main;
    }

    private static Fragment currentScreen(ActivityMain main) {
        // The nav host's child fragment manager tracks the current destination as its primary
        // navigation fragment; this throws if the nav host is not found.
        return main.getSupportFragmentManager().findFragmentById(ViewIds.navHostFragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private ActivityMain startMain() {
        signIn();
        controller = Robolectric.buildActivity(ActivityMain.class);
        // setup() drives the activity through create, start and resume, and makes it visible.
        return controller.setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String stop(String title, double lat, double lng, String type) {
        // The title goes into the JSON without escaping, so it must not contain quotes or
        // backslashes.
        return "{\"address\":{\"formattedAddress\":{\"address\":\"" + title + "\"},\"location\":{\"lat\":" + lat
                + ",\"lng\":" + lng + "}},\"type\":\"" + type + "\"}";
    }

    /** A ride from Central Station to Old Town Square, as the server keeps it when it ends. */
    private static JsonObject finishedRide() {
        // time is given in seconds, like RIDE_TIME. The price list holds a single entry whose
        // formatted text is what the history row and details show. The route has two points and
        // the same two stops that stop() builds for the preorder.
        return JsonParser.parseString("{\"time\":{\"time\":" + RIDE_TIME + "},\"route\":{\"distance\":{\"distanceFormatted\":\"1.1 km\"},"
                + "\"route\":[{\"lat\":50.0833,\"lng\":14.4353},{\"lat\":50.0875,\"lng\":14.4213}],\"stops\":["
                + stop("Central Station", 50.0833, 14.4353, "R_START") + "," + stop("Old Town Square", 50.0875, 14.4213, "R_END") + "]},"
                + "\"price\":[{\"formatted\":\"12.40 EUR\",\"fracture\":2,\"price\":12.4}],"
                + "\"taxiInfo\":{\"car\":{\"make\":\"Skoda Octavia\",\"plate\":\"1AB 2345\"},\"driver\":{\"name\":\"Petr\",\"rating\":4.75}}}").getAsJsonObject();
    }
}
