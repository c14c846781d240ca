// Stand-in for Adyen Drop-in (com.adyen.checkout:drop-in 4.x); see DropIn.
package com.adyen.checkout.dropin;

/**
 * Receives the outcome of a Drop-in payment.
 */
public interface DropInCallback {
    void onDropInResult(DropInResult dropInResult);
}
