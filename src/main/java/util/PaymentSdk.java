/*
 * An empty set-up step: calling it, with any context and any number of times, changes nothing.
 */
package util;

import android.content.Context;

/**
 * Sets up the payment SDK before Drop-in is opened. Drop-in here (the stand-in in stubs/) takes
 * no configuration, so there is nothing to set up.
 */
public class PaymentSdk {

    public static void init(Context context) {
    }
}
