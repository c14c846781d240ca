package com.zalvitor.taxidriver.orderapp;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Base of the app's Robolectric tests. Frames only come when a test moves the clock on, so the
 * splash's endless progress animation cannot keep the main looper busy for ever.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }
}
