/*
 * Launches the splash screen under Robolectric with fine location already granted, and checks that
 * once set up it shows its progress view as a visible ImageViewProgress.
 */
package com.zalvitor.taxidriver.orderapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.zalvitor.taxidriver.orderapp.AppTestBase;
import com.zalvitor.taxidriver.orderapp.ui.view.ImageViewProgress;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.res.ViewIds;

public class SplashScreenActivityTest extends AppTestBase {

    @Test
    public void launcherShowsSplashWithProgress() {
        Application app = RuntimeEnvironment.getApplication();
        // The grant goes in before the activity is built, so setup runs the whole create, start
        // and resume sequence with the location permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        SplashScreenActivity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        View progress = activity.findViewById(ViewIds.progressView);
        assertTrue(progress instanceof ImageViewProgress);
        assertEquals(View.VISIBLE, progress.getVisibility());
    }
}
