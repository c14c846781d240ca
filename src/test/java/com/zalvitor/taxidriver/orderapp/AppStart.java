/*
 * Runs the whole app in one Robolectric test: after the server address and the permission are set,
 * it resolves the launcher activity, builds it and moves the main looper on one second at a time,
 * switching to any activity the current one has started. The activity reached last then has its
 * window walked for texts and drawn into a PNG.
 */
package com.zalvitor.taxidriver.orderapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import server.AppServer;

/**
 * Starts the app as Android would: Robolectric creates App from the manifest and launches the
 * launcher activity, following each activity it starts. The app talks to the replacement server
 * (server.AppServer), started here; the user has granted the location permission. It then
 * prints the texts on the screen reached and saves a screenshot to target/screen.png.
 * Run: mvn test -Dtest=AppStart (-Dstart.seconds=N sets how long the app runs, 10 by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // With frames paused, choreographer callbacks run only as idleFor moves the clock.
        ShadowChoreographer.setPaused(true);
        AppServer server = new AppServer();
        // Set before any activity is built, so the app finds the AppServer's address when it first
        // reads routing.url.
        System.setProperty("routing.url", server.start());
        App app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // get(0) throws when no launcher activity is declared; with several, the first match is
        // taken.
        Intent intent = new Intent(launcher).setClassName(app, found.get(0).activityInfo.name);

        Activity activity = launch(intent);
        long seconds = Long.getLong("start.seconds", 10);
        for (long s = 0; s < seconds; s++) {
            // Each pass moves the looper clock on by one second and runs what came due; the real
            // 200 ms sleep lets replies from other threads arrive before the next pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(200);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only intents naming a component are followed; one carrying just an action is left
            // alone.
            if (next != null && next.getComponent() != null) {
                // The new activity replaces the old one in the loop, so later passes watch what it
                // starts.
                activity = launch(next);
            }
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // createBitmap rejects a zero size, so a root not yet laid out still gets a 1 × 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
        server.stop();
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume to visible, as a launch
        // would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // Invisible and gone views are skipped with all their children, so only texts that could
        // be seen are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
