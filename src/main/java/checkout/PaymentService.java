/*
 * Starts an Adyen Drop-in payment and maps its result to the caller's callbacks. The registration
 * flag is written to AppPrefs before Drop-in starts. A user cancel runs onCancel, while an error
 * or any finished result other than "Authorised" goes to onError. An authorised payment calls
 * neither callback.
 */
package checkout;

import android.app.Activity;

import com.adyen.checkout.dropin.DropIn;
import com.adyen.checkout.dropin.DropInResult;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment.service.AdyenDropInService;

import app.taxi.util.AppPrefs;

/**
 * Pays an amount, in minor units, through Adyen Drop-in, whose service (AdyenDropInService) sends
 * the payment to the server. The registration flag is kept for that service. A payment that ends
 * other than Authorised goes to onError with its result code or reason; a cancelled one to
 * onCancel.
 */
public class PaymentService {

    private static PaymentService instance;

    public static synchronized PaymentService getInstance() {
        if (instance == null) {
            instance = new PaymentService();
        }
        return instance;
    }

    public void startPayment(Activity activity, int amount, boolean registration, Response.ErrorListener onError, Runnable onCancel) {
        // Written before DropIn.startPayment, so the value is already stored when the service
        // handles the payment.
        AppPrefs.setAdyenRegistered(registration);
        DropIn.startPayment(activity, amount, AdyenDropInService.class, result -> {
            if (result instanceof DropInResult.CancelledByUser) {
                onCancel.run();
            } else if (result instanceof DropInResult.Error) {
                onError.onErrorResponse(new VolleyError(((DropInResult.Error) result).getReason()));
            } else if (!"Authorised".equals(((DropInResult.Finished) result).getResult())) {
                onError.onErrorResponse(new VolleyError(((DropInResult.Finished) result).getResult()));
            }
        });
    }
}
