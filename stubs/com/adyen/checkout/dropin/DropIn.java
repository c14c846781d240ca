// Stand-in for Adyen Drop-in (com.adyen.checkout:drop-in 4.x). Adyen is a billing service and is
// not rebuilt here: no payment sheet is shown, and a started payment ends at once with `result`,
// a refusal unless a test sets another result first.
package com.adyen.checkout.dropin;

import android.content.Context;

/**
 * Starts a payment of an amount in minor units and hands its outcome to the callback.
 */
public class DropIn {

    public static DropInResult result = new DropInResult.Finished("Refused");

    public static void startPayment(Context context, int amount, DropInCallback callback) {
        callback.onDropInResult(result);
    }
}
