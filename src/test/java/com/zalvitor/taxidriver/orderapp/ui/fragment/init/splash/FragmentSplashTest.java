/*
 * Runs SplashScreenActivity under Robolectric against the server from AppTestBase and checks where
 * the login at start leads: to ActivityMain for a registered device, to a message dialog that
 * holds the splash, or nowhere while the server or network is down. Each test prepares the server,
 * the granted permission and the network before building the activity, because setup() already
 * starts the login. Outcomes are awaited with waitFor or by idling the main looper in steps with
 * real sleeps between them.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.init.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;

import com.zalvitor.taxidriver.orderapp.AppTestBase;
import com.zalvitor.taxidriver.orderapp.R;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonSettings;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUser;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;
import com.zalvitor.taxidriver.orderapp.ui.activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import app.res.ViewIds;
import app.taxi.util.AppPrefs;

/** The login routing at start, against the replacement server. */
public class FragmentSplashTest extends AppTestBase {
    /**
     * The splash asks for this permission when it is missing, so tests that expect it to go past
     * that step grant it before building the activity.
     */
    private static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Registers a user under the uid from AppPrefs.getOrCreateUid(), the one the splash's login is
     * expected to look up.
     */
    private void registerThisDevice() {
        server.registerUser(AppPrefs.getOrCreateUid(), new GsonUser("Ann", "Lee", "ann@example.com",
                "+3612345678", null, new GsonSettings(true, false)));
    }

    @Test
    public void knownUserReachesTheMainScreen() throws Exception {
        registerThisDevice();
        grantLocation();
        // setup() runs create, start and resume, so the login begins inside this call.
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        waitFor(splash::isFinishing);
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so asking
        // twice gives the next one or null.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void messageAnswerShowsItsText() throws Exception {
        registerThisDevice();
        // Set before the activity exists, so the first login is answered with this title and text.
        server.messageOnNextLogin("Notice", "The service is closed tonight");
        grantLocation();
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        SplashScreenActivity splash = controller.get();

        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // android.R.id.message is the view AlertDialog puts its message text in.
        assertEquals("The service is closed tonight",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(splash.isFinishing());

        // Paused and resumed, the splash keeps the message and asks the server nothing again.
        controller.pause().resume();
        // Twenty 500 ms steps give ten seconds of looper time, with a real 100 ms sleep after each
        // so work off the main thread can post back before the check.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        assertFalse(splash.isFinishing());
    }

    @Test
    public void unreachableServerLeavesTheSplashOnItsErrorPath() throws Exception {
        // Stopped before the activity is built, so even the first login request fails.
        server.stop();
        grantLocation();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        // Fifteen seconds of looper time in which the splash must neither finish nor start another
        // activity.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void offlineStartWaitsForTheNetwork() throws Exception {
        registerThisDevice();
        grantLocation();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A disconnected Wi-Fi network is made active before the splash is built, so it starts
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(splash.isFinishing());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Restoring the network notifies nobody by itself, so every registered callback gets
        // onAvailable by hand; the splash must have registered one while offline.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        waitFor(splash::isFinishing);
        assertEquals(ActivityMain.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutLocationPermissionTheSplashAsksAndGoesOnOnceGranted() {
        registerThisDevice();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        waitFor(() -> Navigation.findNavController(splash, ViewIds.splash_nav_host_fragment)
                .getCurrentDestination().getId() == R.id.permission_fragment);

        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        grantLocation();
        // Robolectric shows no permission dialog, so the result is delivered by hand with the
        // recorded request code; the grant above makes later permission checks agree with it.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        waitFor(splash::isFinishing);
        assertEquals(ActivityMain.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
