/*
 * Each test starts through launch, which registers the user, runs the splash, starts ActivityMain
 * with the intent the splash sent, and then feeds in a location. The tests then drive the pickup
 * map, the address search, the order options and the network state. They check the texts shown,
 * the order the server received and the route preview it leads to. The class's own waitFor
 * alternates 100 ms of looper time with short real sleeps until a supplier returns non-null, so
 * boolean checks map false to null. The helpers reach the current screen as the nav host's primary
 * navigation fragment, and its map through getMapAsync.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.pickup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.zalvitor.taxidriver.orderapp.AppTestBase;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUser;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityOrder;
import com.zalvitor.taxidriver.orderapp.ui.activity.SplashScreenActivity;
import com.zalvitor.taxidriver.orderapp.ui.view.ClearableEditText;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.Supplier;

import app.res.DrawableIds;
import app.res.ViewIds;
import app.taxi.util.AppPrefs;

/**
 * The main screen against the replacement server: a known user signs in through the splash at a
 * position and lands on the pickup map.
 */
public class MainScreenTest extends AppTestBase {
    /**
     * Set by launch and used by closeScreen, so every test must call launch.
     */
    private ActivityController<ActivityMain> controller;
    /**
     * The ActivityMain that launch started; the helpers look up views on it.
     */
    private ActivityMain main;

    @After
    public void closeScreen() {
        // stopping the screen stops its car polls
        controller.pause().stop().destroy();
    }

    @Test
    public void pickupMapShowsTheAddressOfItsPosition() {
        // The server's address for this position is Main Street 12, and moving the map later
        // changes the address to other places the server knows.
        launch(50.0811, 14.4281);
        assertEquals("Main Street 12", waitForText(ViewIds.addressText, "Main Street 12"));
        // the nearest car circles round Main Street 12, 300 m off: 36 s at 30 km/h
        waitForText(ViewIds.statusText, "~0 min");
        // Three car markers on the map end the wait; carsOnMap returns 0 until the map callback
        // has run.
        waitFor(() -> carsOnMap() == 3 ? true : null);

        moveMap(50.0834, 14.4350);
        waitForText(ViewIds.addressText, "Central Station");

        // at the airport only its taxi ranks are offered, in a list; no car is near
        moveMap(50.1009, 14.2604);
        waitForText(ViewIds.addressText, "Airport, rank A");
        waitForText(ViewIds.statusText, "No cars available");
        // The rank list counts only once it has three child rows, and tapping the second row makes
        // rank B the pickup.
        RecyclerView ranks = waitFor(() -> {
            RecyclerView list = main.findViewById(ViewIds.pickupList);
            return list.getChildCount() == 3 ? list : null;
        });
        tap(ranks.getChildAt(1));
        waitForText(ViewIds.addressText, "Airport, rank B");
    }

    /**
     * Tapping the overlay over the address opens the pickup search with the current address
     * already in the field. The first row found for "station" then replaces the pickup.
     */
    @Test
    public void theAddressOpensThePickupSearchWhoseChoiceBecomesThePickup() {
        launch(50.0811, 14.4281);
        waitForText(ViewIds.addressText, "Main Street 12");
        main.findViewById(ViewIds.overlay).performClick();
        assertEquals("Main Street 12", waitForText(ViewIds.searchField, "Main Street 12"));

        search("station");
        assertEquals("Central Station", choose());
        waitForText(ViewIds.addressText, "Central Station");
    }

    @Test
    public void searchFillsTheListAndTheChosenDestinationIsOrderedAndPreviewed() {
        launch(50.0811, 14.4281);
        waitForText(ViewIds.addressText, "Main Street 12");
        DrawerLayout drawer = main.binding.drawerLayout;
        // The drawer is unlocked on the map and locked closed while the search is open.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));

        main.findViewById(ViewIds.confirmButton).performClick();
        search("museum");
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START));
        assertEquals("National Museum", choose());

        // server.order returns null until the order arrives, which keeps waitFor going. The pickup
        // is waypoint 0 and the chosen destination is waypoint 1.
        JsonObject order = waitFor(() -> server.order(AppPrefs.getOrCreateUid()));
        assertEquals("Main Street 12", title(order, 0));
        assertEquals("National Museum", title(order, 1));
        waitFor(() -> screen() instanceof FragmentPickup ? true : null);

        // the order has a destination, so the app opens its route preview
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityOrder.class.getName(), preview.getComponent().getClassName());
        ActivityOrder route = Robolectric.buildActivity(ActivityOrder.class, preview).setup().get();
        TextView price = route.findViewById(ViewIds.money);
        waitFor(() -> price.getText().length() > 0 ? true : null);
        // about 300 m: 3.00 + 1.20 a km, up to a fifth more; 36 s at 30 km/h
        assertEquals("3.36 - 4.04", price.getText().toString());
        assertEquals("~0 min", ((TextView) route.findViewById(ViewIds.car_time)).getText().toString());
    }

    @Test
    public void optionsAndPointsReachTheOrder() {
        launch(50.0811, 14.4281);
        waitForText(ViewIds.addressText, "Main Street 12");
        main.binding.navView.getMenu().performIdentifierAction(ViewIds.navPreorder, 0);
        TabLayout carType = waitFor(() -> main.findViewById(ViewIds.order_option_tab));
        // Tab 2 becomes orderOptions[0].selected = 2, and the checked switch at child 1 becomes
        // orderOptions[1].selected = 1. Picking time tab 1 opens two dialogs in turn, and both are
        // confirmed.
        carType.getTabAt(2).select();
        ((SwitchCompat) ((ViewGroup) main.findViewById(ViewIds.options)).getChildAt(1)).setChecked(true);
        ((TextView) main.findViewById(ViewIds.comment)).setText("Ring twice");
        ((TabLayout) main.findViewById(ViewIds.time_tabs)).getTabAt(1).select();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After submit, the first search sets the pickup and the second the destination.
        main.findViewById(ViewIds.submit).performClick();

        search("station");
        assertEquals("Central Station", choose());
        search("old town");
        assertEquals("Old Town Square", choose());

        JsonObject order = waitFor(() -> server.order(AppPrefs.getOrCreateUid()));
        assertEquals("Central Station", title(order, 0));
        assertEquals("Old Town Square", title(order, 1));
        JsonObject advanced = order.getAsJsonObject("advanced");
        assertEquals(2, advanced.getAsJsonArray("orderOptions").get(0).getAsJsonObject().get("selected").getAsInt());
        assertEquals(1, advanced.getAsJsonArray("orderOptions").get(1).getAsJsonObject().get("selected").getAsInt());
        assertEquals("Ring twice", advanced.get("comment").getAsString());
        // No payment was chosen, so the order goes out as ONBOARD.
        assertEquals("ONBOARD", advanced.get("payment").getAsString());
        assertTrue(advanced.getAsJsonObject("time").get("time").getAsLong() > 0);

        // opened again, the options show the car type chosen, which the next order keeps
        waitFor(() -> screen() instanceof FragmentPickup ? true : null);
        main.binding.navView.getMenu().performIdentifierAction(ViewIds.navPreorder, 0);
        TabLayout carTypeAgain = waitFor(() -> screen() instanceof FragmentOrderOptions ? main.findViewById(ViewIds.order_option_tab) : null);
        assertEquals(2, carTypeAgain.getSelectedTabPosition());
    }

    /**
     * setOnline changes what the ConnectivityManager reports and calls the registered callbacks.
     * Because waitFor ends on any non-null value, each check maps the state it is not waiting for
     * to null.
     */
    @Test
    public void confirmIsDisabledWhileOffline() {
        launch(50.0811, 14.4281);
        waitForText(ViewIds.addressText, "Main Street 12");
        View confirm = main.findViewById(ViewIds.confirmButton);
        assertTrue(confirm.isEnabled());

        setOnline(false);
        waitFor(() -> confirm.isEnabled() ? null : true);
        setOnline(true);
        waitFor(() -> confirm.isEnabled() ? true : null);
    }

    @Test
    public void oneOrTwoLettersEmptyTheListWithoutAsking() {
        launch(50.0811, 14.4281);
        waitForText(ViewIds.addressText, "Main Street 12");
        main.findViewById(ViewIds.confirmButton).performClick();
        // Three letters bring a list. Cutting the text to two letters empties it at once, and 2 s
        // of looper time later no late answer has filled it.
        ListView list = search("sta");

        ((TextView) main.findViewById(ViewIds.searchField)).setText("st");
        assertEquals(0, list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void theStarKeepsAFavouriteThatAnEmptySearchLists() {
        launch(50.0811, 14.4281);
        waitForText(ViewIds.addressText, "Main Street 12");
        main.findViewById(ViewIds.confirmButton).performClick();
        ListView list = search("museum");
        // star compares the resource ids the star drawable was created from.
        assertEquals(DrawableIds.favoriteOff, star(list));

        list.getChildAt(0).findViewById(ViewIds.favoriteButton).performClick();
        waitFor(() -> star(list) == DrawableIds.favoriteOn ? true : null);
        // After a different search, an empty field lists the favourite alone.
        search("station");
        ((TextView) main.findViewById(ViewIds.searchField)).setText("");
        waitFor(() -> list.getChildCount() == 1 && firstTitle(list).equals("National Museum") ? true : null);
    }

    private static int star(ListView list) {
        ImageView star = list.getChildAt(0).findViewById(ViewIds.favoriteButton);
        // getCreatedFromResId gives the resource id the drawable was loaded from.
        return shadowOf(star.getDrawable()).getCreatedFromResId();
    }

    private static void setOnline(boolean online) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Sets the active network to Wi-Fi and available, in state CONNECTED or DISCONNECTED, then
        // calls every registered NetworkCallback with a null network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            if (online)
                callback.onAvailable(null);
            else
                callback.onLost(null);
        }
    }

    private static String title(JsonObject order, int stop) {
        // A stop's title sits at wayPoints[stop].address.detailedAddress.title in the order JSON.
        return order.getAsJsonArray("wayPoints").get(stop).getAsJsonObject().getAsJsonObject("address")
                .getAsJsonObject("detailedAddress").get("title").getAsString();
    }

    /** Types into the address search, and waits for the list the server answers. */
    private ListView search(String text) {
        // The field may not be shown yet, so it is looked up inside waitFor.
        ClearableEditText field = waitFor(() -> main.findViewById(ViewIds.searchField));
        field.setText(text);
        return waitFor(() -> {
            ListView list = main.findViewById(ViewIds.pointsList);
            // The first row's lower-cased title must contain the typed text, so a list left over
            // from an earlier search does not end the wait. This matches only if the text itself
            // is lower case.
            return list.getChildCount() > 0 && firstTitle(list).toLowerCase().contains(text) ? list : null;
        });
    }

    private static String firstTitle(ListView list) {
        return ((TextView) list.getChildAt(0).findViewById(ViewIds.title)).getText().toString();
    }

    /** Taps the first row of the address search; returns its title. */
    private String choose() {
        ListView list = main.findViewById(ViewIds.pointsList);
        // The title is read before the click, because the click may replace the list.
        String title = firstTitle(list);
        shadowOf(list).performItemClick(0);
        return title;
    }

    private String waitForText(int viewId, String text) {
        return waitFor(() -> {
            TextView view = main.findViewById(viewId);
            // Returns the text only on a match, so a successful wait always yields exactly the
            // text asked for; a view that does not exist yet counts as not matching.
            return view != null && text.equals(view.getText().toString()) ? text : null;
        });
    }

    /**
     * Idles the main looper, with short real pauses for the server's answers, until the check
     * gives a value; for at most 10 s.
     */
    private static <T> T waitFor(Supplier<T> check) {
        // 100 rounds of 100 ms give at most 10 s on the looper clock, plus 100 real sleeps of 20
        // ms, about 2 s of wall time for answers from other threads.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = check.get();
            // Any non-null value ends the wait, a Boolean false included.
            if (value != null)
                return value;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption ends the wait with an unchecked exception, so callers need no
                // throws clause.
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Signs a known user in through the splash, with the device at the given position. */
    private void launch(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and the registered user must be in place before the splash is built,
        // because setup runs its start-up at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        server.registerUser(AppPrefs.getOrCreateUid(), new GsonUser("Ann", "Lee", "ann@example.com", "+420123456789", null, null));

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash's next started activity is the one that would open ActivityMain, and passing
        // that intent on keeps its extras.
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        controller = Robolectric.buildActivity(ActivityMain.class, next).setup();
        main = controller.get();
        // the location fix comes once the map has asked for it
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        // The location is simulated on the main activity's LocationManager.
        shadowOf(main.getSystemService(LocationManager.class)).simulateLocation(here);
    }

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(ViewIds.navHostFragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private int carsOnMap() {
        int[] count = {0};
        SupportMapFragment map = (SupportMapFragment) screen().getChildFragmentManager().findFragmentById(ViewIds.mapContainer);
        map.getMapAsync(googleMap -> count[0] = googleMap.getMarkers().size());
        // idle runs the getMapAsync callback if it has been posted; count stays 0 when it has not
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        return count[0];
    }

    /** Drags the map of the current screen to the position. */
    private void moveMap(double lat, double lng) {
        SupportMapFragment map = (SupportMapFragment) screen().getChildFragmentManager().findFragmentById(ViewIds.mapContainer);
        // Moves the camera without animation; callers then wait for the address text that follows
        // the move.
        map.getMapAsync(googleMap -> googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, lng))));
    }
}
