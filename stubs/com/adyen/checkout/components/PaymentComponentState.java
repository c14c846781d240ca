// Stand-in for Adyen Checkout's PaymentComponentState (com.adyen.checkout:components-core 4.x);
// see com.adyen.checkout.dropin.DropIn. The app only passes it on.
package com.adyen.checkout.components;

/**
 * The state of the payment form when the shopper pays, handed to the Drop-in service.
 */
public class PaymentComponentState {
}
