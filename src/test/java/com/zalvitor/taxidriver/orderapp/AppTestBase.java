/*
 * Gives each test its own AppServer, whose address goes into the routing.url property, stops it
 * afterwards and pauses frames. Subclasses then drive the app through waitFor, tap and signIn,
 * which run on the test thread and move the main looper on themselves.
 */
package com.zalvitor.taxidriver.orderapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestGetLoginInformation;

import app.net.ApiClient;
import app.net.RequestFactory;
import server.AppServer;

/**
 * Base of the app's Robolectric tests. Each test has its own replacement server, which the app's
 * first URL points at. Frames only come when a test moves the clock on, so the splash's endless
 * progress animation cannot keep the main looper busy for ever.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppServer server;

    @Before
    public void startAppServer() throws Exception {
        server = new AppServer();
        System.setProperty("routing.url", server.start());
    }

    @After
    public void stopAppServer() {
        server.stop();
    }

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Runs the main looper, with the clock, until the condition holds: server replies arrive on
     * Volley's threads and reach the app through the main looper. Gives up after 30 s.
     */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition met on the very last pass still counts.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Taps the view's top left corner as a finger would: the touch goes to whatever lies on top there. */
    protected static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        // One pixel in from the corner; the up event follows the down 50 ms later in event time,
        // making a complete tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
    }

    /** Signs in as the splash screen does: the app learns the server's URL and its settings. */
    protected static void signIn() {
        // Cleared first so waitFor sees settings from this sign-in, not ones left by an earlier
        // test.
        App.setAppSettings(null);
        // Asks for routing information, then for login information with a new user id; replies and
        // errors are ignored, so a failure shows only as waitFor timing out.
        ApiClient.getRoutingInformation(routing -> ApiClient.getLoginInformation(
                new GsonRequestGetLoginInformation(RequestFactory.createUserId()), login -> { }, error -> { }), error -> { });
        waitFor(() -> App.getAppSettings() != null);
    }
}
