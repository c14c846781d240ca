// Stand-in for Adyen Checkout's ActionComponentData (com.adyen.checkout:components-core 4.x); see
// com.adyen.checkout.dropin.DropIn. The app only passes it on.
package com.adyen.checkout.components;

/**
 * What an action (such as a 3-D Secure check) produced, handed to the Drop-in service.
 */
public class ActionComponentData {
}
