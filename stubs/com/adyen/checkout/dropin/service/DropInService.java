// Stand-in for Adyen Drop-in's DropInService (com.adyen.checkout:drop-in 4.x); see
// com.adyen.checkout.dropin.DropIn.
package com.adyen.checkout.dropin.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.adyen.checkout.components.ActionComponentData;
import com.adyen.checkout.components.PaymentComponentState;
import com.adyen.checkout.dropin.DropInCallback;
import com.adyen.checkout.dropin.DropInResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's side of a Drop-in payment: it gets the payment, and the details of any action, to
 * send to its server, and answers each with sendResult. A result ends the payment; an action is
 * passed at once, as if the shopper had completed it, and its details are asked for.
 */
public abstract class DropInService extends Service {
    private DropInCallback callback;

    /** Drop-in's link to the service it runs (the stand-in's, not Adyen's API). */
    public void start(Context context, DropInCallback callback) {
        attachBaseContext(context.getApplicationContext());
        this.callback = callback;
    }

    public abstract void onPaymentsCallRequested(PaymentComponentState paymentComponentState, JSONObject paymentComponentJson);

    public abstract void onDetailsCallRequested(ActionComponentData actionComponentData, JSONObject actionComponentJson);

    public void sendResult(DropInServiceResult result) {
        if (result instanceof DropInServiceResult.Action) {
            JSONObject details = new JSONObject();
            try {
                // The details hold only this paymentData and an empty details object; Adyen's
                // carry what the shopper's action returned.
                details.put("paymentData", ((DropInServiceResult.Action) result).getAction().getPaymentData());
                details.put("details", new JSONObject());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            onDetailsCallRequested(new ActionComponentData(), details);
        } else if (result instanceof DropInServiceResult.Finished) {
            callback.onDropInResult(new DropInResult.Finished(((DropInServiceResult.Finished) result).getResult()));
        } else {
            callback.onDropInResult(new DropInResult.Error(((DropInServiceResult.Error) result).getReason()));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binder, unlike Adyen's service, which Drop-in binds to.
        return null;
    }
}
