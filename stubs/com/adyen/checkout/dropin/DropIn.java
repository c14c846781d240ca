// Stand-in for Adyen Drop-in (com.adyen.checkout:drop-in 4.x). Adyen is a billing service and is
// not rebuilt here: no payment sheet is shown. A started payment goes at once to the app's
// Drop-in service as a new card payment of the amount; the app's server decides its result.
package com.adyen.checkout.dropin;

import android.content.Context;

import com.adyen.checkout.components.PaymentComponentState;
import com.adyen.checkout.dropin.service.DropInService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts a payment of an amount in minor units through the given service and hands its outcome
 * to the callback.
 */
public class DropIn {

    public static void startPayment(Context context, int amount, Class<? extends DropInService> serviceClass, DropInCallback callback) {
        DropInService service;
        JSONObject payment = new JSONObject();
        try {
            // Built by reflection, not bound by Android, so none of the service's lifecycle
            // callbacks run.
            service = serviceClass.getDeclaredConstructor().newInstance();
            payment.put("paymentMethod", new JSONObject().put("type", "scheme"));
            payment.put("amount", new JSONObject().put("value", amount));
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalStateException(e);
        }
        service.start(context, callback);
        service.onPaymentsCallRequested(new PaymentComponentState(), payment);
    }
}
