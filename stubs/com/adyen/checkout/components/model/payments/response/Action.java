// Stand-in for Adyen Checkout's Action (com.adyen.checkout:components-core 4.x); see
// com.adyen.checkout.dropin.DropIn.
package com.adyen.checkout.components.model.payments.response;

import org.json.JSONObject;

/**
 * A further step the server asks of the shopper, read from its JSON; it carries the payment data
 * the details call returns to the server.
 */
public class Action {

    public static final Serializer SERIALIZER = new Serializer();

    private final String paymentData;

    private Action(String paymentData) {
        this.paymentData = paymentData;
    }

    public String getPaymentData() {
        return paymentData;
    }

    public static class Serializer {
        public Action deserialize(JSONObject json) {
            // Reads only paymentData (empty if absent); Adyen's also reads the action type.
            return new Action(json.optString("paymentData"));
        }
    }
}
