/*
 * These tests follow one booked ride across the tracking screens. book() drives the real pickup
 * and search UI until FragmentSearching shows; server.moveOrder then sets the order's status, and
 * the test waits for the matching screen fragment. The controller and main fields are shared by
 * book(), the helpers and the teardown, so every test must call book() first. sheet, screen and
 * onMap read the driver sheet, the current navigation destination and the screen's map.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonObject;
import com.skyfishjy.library.RippleBackground;
import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.AppTestBase;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUser;
import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;
import com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.pickup.FragmentPickup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.ToIntFunction;

import app.card.Card;
import app.net.ApiClient;
import app.res.ViewIds;
import app.taxi.util.AppPrefs;

/**
 * A ride booked from Main Street 12 to the National Museum, followed through the statuses the
 * replacement server's dispatch gives it.
 */
public class TrackingTest extends AppTestBase {
    private String deviceId;
    private ActivityController<ActivityMain> controller;
    private ActivityMain main;

    @Before
    public void signUp() throws Exception {
        App.setAppSettings(null);
        // The database is dropped here and again in closeScreen. The test with no saved card
        // expects only the add-card entry, so a card inserted by another test must not remain.
        AppDatabase.destroyInstance();
        deviceId = AppPrefs.getOrCreateUid();
        server.registerUser(deviceId, new GsonUser("Ann", "Lee", "ann@example.com", "+420123456789", null, null));
    }

    @After
    public void closeScreen() {
        // controller is not null-checked here, which works only because every test creates it
        // through book().
        controller.pause().stop().destroy();
        AppDatabase.destroyInstance();
    }

    @Test
    public void searchingShowsTheOrderTheRippleAndAdverts() {
        book();
        assertTrue(((RippleBackground) main.findViewById(ViewIds.ripple)).isRippleAnimationRunning());
        assertEquals("Main Street 12", sheetText(ViewIds.textPickupAddress));
        assertEquals("National Museum", sheetText(ViewIds.textDestinationAddress));
        assertEquals(View.GONE, sheet(ViewIds.layoutDriverInfo).getVisibility());
        waitFor(() -> "National Museum".equals(sheetText(ViewIds.textAdvertTitle)));
        assertEquals("Free entry on the first Sunday of the month.", sheetText(ViewIds.textAdvertText));
    }

    @Test
    public void allocatedShowsDriverCarPriceAndRouteAndCallsTheDriver() {
        server.addCouponCode("RIDE20", "20 % off", "A fifth off your ride", 2000000000L);
        book();
        ApiClient.sendCouponCode("RIDE20", response -> { }, error -> { });
        server.moveOrder(deviceId, "ALLOCATED");
        // A status change reaches the app asynchronously, so the test polls both for
        // FragmentAllocated and for the route polyline on its map.
        waitFor(() -> screen() instanceof FragmentAllocated && polylines() == 1);
        // The sheet puts the driver's first and last name on separate lines, while the rating
        // screen later joins them with a space.
        assertEquals("Petr\nNovak", sheetText(ViewIds.textDriverName));
        assertEquals("4.8", sheetText(ViewIds.textDriverRating));
        assertEquals("1AB 2345", sheetText(ViewIds.textCarPlate));
        assertEquals("Skoda Octavia", sheetText(ViewIds.textCarMake));
        // The coupon is sent without waiting for its reply, so the discounted price is polled for.
        // The numbers: base 3.00 plus 0.36 for the distance gives the original 3.36, and a fifth
        // of 3.36 is 0.672, shown as -0.67, which leaves 2.69.
        waitFor(() -> "2.69".equals(sheetText(ViewIds.textCouponPrice)));
        assertEquals("3.36", sheetText(ViewIds.textOriginalPrice));

        sheet(ViewIds.imagePriceDetails).performClick();
        // The price details open as a popup window whose content view is a single TextView.
        TextView details = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Base fare: 3.00\n0.3 km: 0.36\nPromo code: -0.67\n2.69", details.getText().toString());

        sheet(ViewIds.buttonCallDriver).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The plus sign of the driver's number is percent-encoded in the dial URI.
        assertEquals("tel:%2B420601234567", dial.getData().toString());
        // The call is also reported to the server, which records it on the order under
        // driverCalls.
        waitFor(() -> server.order(deviceId).has("driverCalls"));
    }

    @Test
    public void theDriverCanBeCalledOnlyWhileAllocatedOrArrived() {
        book();
        assertEquals(View.GONE, sheet(ViewIds.buttonCallDriver).getVisibility());
        server.moveOrder(deviceId, "ARRIVED");
        waitFor(() -> screen() instanceof FragmentArrived);
        assertEquals(View.VISIBLE, sheet(ViewIds.buttonCallDriver).getVisibility());

        server.moveOrder(deviceId, "ONGOING");
        waitFor(() -> screen() instanceof FragmentOngoing);
        assertEquals(View.GONE, sheet(ViewIds.buttonCallDriver).getVisibility());
        // the ride has begun: it can no longer be cancelled
        assertEquals(View.GONE, sheet(ViewIds.buttonCancelOrder).getVisibility());

        // a status the app does not know falls back to a plain map with the sheet
        server.moveOrder(deviceId, "DELAYED");
        waitFor(() -> screen() instanceof FragmentTrackingFake);
        assertEquals(View.GONE, sheet(ViewIds.buttonCallDriver).getVisibility());
    }

    @Test
    public void aRideReopenedFarFromAnyPickupPointIsStillFollowed() {
        book();
        server.moveOrder(deviceId, "ALLOCATED");
        // The first activity is destroyed, and the fields are then pointed at a new one, so
        // closeScreen tears down the activity that is live at that point.
        controller.pause().stop().destroy();
        // the app is opened again on the road, 20 km away, where the server offers no pickup point
        Location away = new Location(LocationManager.GPS_PROVIDER);
        away.setLatitude(50.26);
        away.setLongitude(14.43);
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        main = controller.get();
        shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(away);
        // the route, the car and both stops are on the map
        waitFor(() -> screen() instanceof FragmentAllocated && polylines() == 1 && markers() == 3);
        assertEquals("1AB 2345", sheetText(ViewIds.textCarPlate));

        // a status the app does not know shows the plain map
        server.moveOrder(deviceId, "DELAYED");
        waitFor(() -> screen() instanceof FragmentTrackingFake && screen().getView() != null);
    }

    @Test
    public void aConfirmedCancelReturnsToPickupAndTheServerHoldsTheOrderCancelled() {
        book();
        sheet(ViewIds.buttonCancelOrder).performClick();
        // The confirmation dialog appears asynchronously, so the test waits for it before reading
        // it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No driver has taken your order yet. Do you want to cancel it?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen() instanceof FragmentPickup);
        assertEquals("CANCELLED", server.order(deviceId).get("status").getAsString());
        assertEquals(View.GONE, main.binding.bottomSheet.getVisibility());
    }

    @Test
    public void aCardPaymentIsRefusedUntilTheServerPaysIt() {
        // The card is stored before booking, so the payment sheet's spinner already selects it
        // when the payment request arrives.
        AppDatabase.getInstance(App.getInstance()).cardDao().insertAll(new Card("taxi-1", "6037991234567893", "", "TAXICARD", null));
        book();
        server.moveOrder(deviceId, "PAYMENT_REQUEST");
        waitFor(() -> main.binding.layoutPayment.getRoot().getVisibility() == View.VISIBLE);
        assertEquals("3.36", ((TextView) main.binding.layoutPayment.getRoot().findViewById(ViewIds.textPrice)).getText().toString());
        assertEquals("6037991234567893", ((Spinner) main.findViewById(ViewIds.spinnerCards)).getSelectedItem());

        View pay = main.findViewById(ViewIds.buttonPay);
        // The first attempt is refused while the server has not paid the order: the sheet stays
        // open and the status stays PAYMENT_REQUEST. After payRides, the same button leads on to
        // FragmentRate.
        pay.performClick();
        waitFor(() -> "The payment was refused.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, main.binding.layoutPayment.getRoot().getVisibility());
        assertEquals("PAYMENT_REQUEST", server.order(deviceId).get("status").getAsString());

        server.payRides();
        pay.performClick();
        waitFor(() -> screen() instanceof FragmentRate);
        assertEquals(View.GONE, main.binding.layoutPayment.getRoot().getVisibility());
        assertEquals("Petr Novak", ((TextView) main.findViewById(ViewIds.driverName)).getText().toString());
    }

    @Test
    public void theRatingNeedsACommentBelowFiveStarsAndIsKeptWithTheRide() {
        book();
        server.moveOrder(deviceId, "PAYMENT_REQUEST");
        waitFor(() -> main.binding.layoutPayment.getRoot().getVisibility() == View.VISIBLE);
        // without a saved card only the add-card entry is offered; the user pays the driver instead
        assertEquals("Add payment card", ((Spinner) main.findViewById(ViewIds.spinnerCards)).getSelectedItem());
        // Without a card the pay button is disabled, so the cancel button is the only way on to
        // the rating screen.
        assertFalse(main.findViewById(ViewIds.buttonPay).isEnabled());
        main.findViewById(ViewIds.buttonPaymentCancel).performClick();
        waitFor(() -> screen() instanceof FragmentRate);

        ((RatingBar) main.findViewById(ViewIds.ratingBar)).setRating(4);
        // A rating below five stars with an empty comment is rejected with an error on the comment
        // field. Once a comment is entered, the rating and the comment are stored on the server's
        // finished ride.
        main.findViewById(ViewIds.rateButton).performClick();
        EditText comment = main.findViewById(ViewIds.commentInput);
        assertEquals("Please tell us what was wrong", comment.getError().toString());
        comment.setText("Loud radio");
        main.findViewById(ViewIds.rateButton).performClick();
        waitFor(() -> screen() instanceof FragmentPickup);
        JsonObject ride = server.finishedRides(deviceId).get(0);
        assertEquals(4, ride.get("rating").getAsInt());
        assertEquals("Loud radio", ride.get("comment").getAsString());
    }

    /** Signs in at Main Street 12 and books a ride to the National Museum; waits for the search. */
    private void book() {
        // The location permission is granted before the activity is built, so the pickup screen
        // can use the simulated GPS fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signIn();
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        main = controller.get();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(50.0811);
        here.setLongitude(14.4281);
        shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(here);
        // The pickup address is filled in asynchronously from the simulated location, so the
        // confirm button is used only after it appears.
        waitFor(() -> "Main Street 12".equals(((TextView) main.findViewById(ViewIds.addressText)).getText().toString()));

        main.findViewById(ViewIds.confirmButton).performClick();
        waitFor(() -> main.findViewById(ViewIds.searchField) != null);
        ((TextView) main.findViewById(ViewIds.searchField)).setText("museum");
        waitFor(() -> ((ListView) main.findViewById(ViewIds.pointsList)).getChildCount() > 0);
        // The first matching point from the search is chosen as the destination, which places the
        // order.
        shadowOf((ListView) main.findViewById(ViewIds.pointsList)).performItemClick(0);
        waitFor(() -> screen() instanceof FragmentSearching && main.binding.bottomSheet.getVisibility() == View.VISIBLE);
        // the route preview the order opened (MainScreenTest follows it); the user came back
        shadowOf(main).getNextStartedActivity();
    }

    private View sheet(int id) {
        // Views are looked up only inside the driver sheet's root, not in the whole activity.
        return main.binding.layoutDriver.getRoot().findViewById(id);
    }

    private String sheetText(int id) {
        return ((TextView) sheet(id)).getText().toString();
    }

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(ViewIds.navHostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private int markers() {
        return onMap(map -> map.getMarkers().size());
    }

    private int polylines() {
        return onMap(map -> map.getPolylines().size());
    }

    /** What the screen's map answers, once it is ready. */
    private int onMap(ToIntFunction<GoogleMap> question) {
        // A one-element array carries the answer out of the callback. getMapAsync delivers the map
        // on the main looper, so idling the looper runs the callback. If the map is still not
        // ready, 0 is returned, and the waitFor callers poll again.
        int[] answer = {0};
        ((SupportMapFragment) screen().getChildFragmentManager().findFragmentById(ViewIds.mapContainer))
                .getMapAsync(map -> answer[0] = question.applyAsInt(map));
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }
}
