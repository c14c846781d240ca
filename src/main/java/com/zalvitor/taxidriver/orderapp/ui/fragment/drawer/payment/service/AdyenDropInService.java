/*
 * Sends Adyen drop-in payment and details requests to the app backend and turns each answer into a
 * DropInServiceResult. A payment answer either ends at once through its result code or carries an
 * action, which is converted into an Adyen Action for the drop-in to perform. The details answer
 * that follows the action goes through the same result-code handling. The registration flag from
 * the payment answer is kept in AppPrefs, so that later step knows whether an authorised result
 * added a card to save through PaymentRepository. Volley errors become Error results, with a
 * message taken from the error body when possible.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment.service;

import com.adyen.checkout.components.PaymentComponentState;
import com.adyen.checkout.dropin.service.DropInService;
import com.adyen.checkout.dropin.service.DropInServiceResult;
import app.net.ApiClient;
import app.net.ApiResponse;
import app.net.RequestFactory;
import app.payment.PaymentRepository;
import com.adyen.checkout.redirect.RedirectComponent;
import com.zalvitor.taxidriver.orderapp.R;
import app.taxi.util.AppPrefs;

import android.util.Log;

import androidx.annotation.NonNull;

import com.adyen.checkout.components.ActionComponentData;
import com.adyen.checkout.components.model.payments.response.Action;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAdyenDetailsAdditionalData;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAdyenDropInServiceResult;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPublicId;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestAdyenPayment;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestAdyenPaymentDetails;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseAdyenPaymentDetailsResult;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseGetAdyenPaymentResult;

import payment.model.PaymentResultCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drop-in service that forwards payment and details calls to the backend and turns each answer
 * into a DropInServiceResult.
 */
public class AdyenDropInService extends DropInService {

    private static final String LOG_TAG = "AdyenDropInService";

    @Override
    public void onDetailsCallRequested(@NonNull ActionComponentData actionComponentData, @NonNull JSONObject actionJson) {
        // The drop-in's action data is forwarded as a JSON string together with the user id.
        ApiClient.adyenPaymentDetails(new GsonRequestAdyenPaymentDetails(RequestFactory.createUserId(), actionJson.toString()),
                response -> handleDetailsResponse(response),
                error -> handleError(error));
    }

    @Override
    public void onPaymentsCallRequested(@NonNull PaymentComponentState paymentComponentData, @NonNull final JSONObject jsonObject) {
        // The request carries the component JSON, the app's redirect return URL, the current
        // registered preference and the stored preorder position.
        ApiClient.adyenPayment(new GsonRequestAdyenPayment(RequestFactory.createUserId(),
                        jsonObject.toString(), RedirectComponent.getReturnUrl(App.getInstance().getApplicationContext()), AppPrefs.isAdyenRegistered(), new GsonPublicId(AppPrefs.getPreorderPosition())),
                        response -> handlePaymentResponse(response),
                        error -> handleError(error)
        );
    }

    /**
     * Both failure paths clear the preorder position and send an Error with no message, while a
     * parsed answer goes straight to result-code handling.
     */
    private void handleDetailsResponse(ApiResponse response) {
        if (response == null) {
            Log.e(LOG_TAG, "handlePaymentCallResponse: null response");
            AppPrefs.setPreorderPosition("");
            sendResult(new DropInServiceResult.Error());
            return;
        }
        GsonResponseAdyenPaymentDetailsResult gsonResponseData = response.getData(0, GsonResponseAdyenPaymentDetailsResult.class);
        if (gsonResponseData == null) {
            Log.e(LOG_TAG, "handlePaymentCallResponse: GsonResponseGetData null object");
            AppPrefs.setPreorderPosition("");
            sendResult(new DropInServiceResult.Error());
            return;
        }
        GsonAdyenDropInServiceResult psResult = gsonResponseData.dropInServiceResult;

        handleResultCode(psResult);
    }

    private void handlePaymentResponse(ApiResponse response) {
        if (response == null) {
            Log.e(LOG_TAG, "handlePaymentCallResponse: null response");
            AppPrefs.setPreorderPosition("");
            sendResult(new DropInServiceResult.Error());
            return;
        }
        GsonResponseGetAdyenPaymentResult gsonResponseData = response.getData(0, GsonResponseGetAdyenPaymentResult.class);
        if (gsonResponseData == null || gsonResponseData.paymentMethod == null) {
            Log.e(LOG_TAG, "handlePaymentCallResponse: GsonResponseGetData null object");
            AppPrefs.setPreorderPosition("");
            sendResult(new DropInServiceResult.Error());
            return;
        }

        // The value 1 marks a card registration, and any other value counts as a plain payment.
        // The flag is stored because handleResultCode reads it from AppPrefs, including when it
        // runs later for a details answer.
        boolean isRegister = gsonResponseData.isRegistration == 1;
        AppPrefs.setAdyenResultRegistered(isRegister);

        // An answer without an action already holds its final result code.
        if (gsonResponseData.paymentMethod.action == null) {
            AppPrefs.setPreorderPosition("");
            handleResultCode(gsonResponseData.paymentMethod);
            return;
        }

        // Process response - check that the JSONObject is valid
        AppPrefs.setPreorderPosition("");
        // The action is serialised with Gson and parsed again as org.json because
        // Action.SERIALIZER.deserialize takes a JSONObject.
        String actionJsonString = new Gson().toJson(gsonResponseData.paymentMethod.action);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(actionJsonString);
        } catch (JSONException e) {
            Log.e(LOG_TAG, "handlePaymentCallResponse: JSONException caught", e);
            e.printStackTrace();
        }
        // A parse failure ends the flow with an Error carrying no message.
        if (jsonObject == null) {
            Log.e(LOG_TAG, "handlePaymentCallResponse: JSONObject is null");
            sendResult(new DropInServiceResult.Error());
            return;
        }

        // Deserialize the response
        final Action action = Action.SERIALIZER.deserialize(jsonObject);
        sendResult(new DropInServiceResult.Action(action));
    }

    /**
     * Stores a user-facing text in PaymentRepository and finishes the drop-in with the result
     * code's name. For Authorised it saves the card and chooses between the card-added and
     * payment-succeeded strings using the stored registration flag. For Refused and Error the
     * refusal reason is appended after a blank line, e.g. Refused becomes "Refused\n\n" followed
     * by the reason. Any other code keeps only its name.
     */
    private void handleResultCode(GsonAdyenDropInServiceResult psResult) {
        PaymentResultCode paymentResultCode = psResult.resultCode;

        String resultMessage = paymentResultCode.toString();
        switch (paymentResultCode) {
            case Authorised:
                boolean isRegistered = AppPrefs.isAdyenResultRegistered();
                storeCardDetails(psResult.additionalData, isRegistered);
                if (isRegistered) {
                    resultMessage = getString(R.string.yiic_add_card_success_message);
                } else {
                    resultMessage = getString(R.string.success_message_payment_succeeded);
                }
                break;
            case Refused:
            case Error:
                String refusalReason = psResult.refusalReason;
                resultMessage += "\n\n" + refusalReason;
                Log.w(LOG_TAG, "handleDetailsCallResponse: " + refusalReason);
                break;
            default:
                Log.w(LOG_TAG, "onDetailsCallRequested: unhandled resultCode");
                break;
        }

        PaymentRepository.getInstance().setResultMessage(resultMessage);
        sendResult(new DropInServiceResult.Finished(paymentResultCode.toString()));
    }

    private void storeCardDetails(GsonAdyenDetailsAdditionalData additionalData, boolean isRegistration) {
        // Card details are saved only for an authorised registration that returned additional
        // data.
        if (additionalData == null || !isRegistration) {
            return;
        }

        String expDate = additionalData.expiryDate;
        // Only an expiry shaped like M/YYYY or MM/YYYY is rewritten, e.g. 3/2030 becomes 03/30;
        // null or any other shape is saved unchanged.
        if (expDate != null && expDate.matches("\\d{1,2}/\\d{4}$")) {
            // Convert "M/YYYY" to "MM/YY"
            String[] expParts = expDate.split("/");
            int month = Integer.parseInt(expParts[0]);
            String expMonth = String.format("%02d", month);
            // substring(2, 4) keeps the last two digits of the four-digit year, e.g. 2030 gives
            // 30.
            String expYear = expParts[1].substring(2, 4);
            expDate = expMonth + '/' + expYear;
        }

        // Saves the recurring detail reference, the app uid, a mask built from the card summary,
        // the expiry, the co-brand name (empty when null) and the holder name, with the last three
        // values left empty.
        PaymentRepository.getInstance().saveCard(
                additionalData.recurringRecurringDetailReference,
                AppPrefs.getOrCreateUid(),
                "xxxx-xxxx-xxxx-" + additionalData.cardSummary,
                expDate,
                additionalData.coBrandedWith == null ? "" : additionalData.coBrandedWith,
                additionalData.cardHolderName,
                "",
                "",
                ""
        );
    }

    /**
     * A null error gets fixed texts. Otherwise the Volley message is read as JSON, and the message
     * text found there or the raw message fills both message fields of the Error.
     */
    private void handleError(VolleyError error) {
        if (error == null) {
            sendResult(new DropInServiceResult.Error("Unknown error", "Unknown reason", true));
        } else {
            String errMsg = "unknown_error";
            String responseObjKey = "response_adyenPayment";
            JsonObject json;
            try {
                json = JsonParser.parseString(error.getMessage()).getAsJsonObject();
            } catch (RuntimeException e) {
                // A message that is not a JSON object (null, "" or plain text) has neither key.
                json = new JsonObject();
            }
            // The payment key is used when present, and the key switches to the details key only
            // when the payment key is absent; e.g.
            // {"response_adyenPaymentDetails":[{"Message":{"message":"m"}}]} yields m.
            if (json.has(responseObjKey) || json.has("response_adyenPaymentDetails")) {
                if (!json.has("response_adyenPayment")) {
                    responseObjKey = "response_adyenPaymentDetails";
                }
                JsonObject errValue = json.getAsJsonArray(responseObjKey).get(0).getAsJsonObject().getAsJsonObject("Message");
                // A first element with no Message object falls back to unknown_error.
                if (errValue == null) {
                    errMsg = "unknown_error";
                } else {
                    errMsg = errValue.get("message").getAsString();
                }
            } else {
                // When neither key is present, the error message is passed on as it stands.
                errMsg = error.getMessage();
            }
            sendResult(new DropInServiceResult.Error(errMsg, errMsg, true));

        }
    }

}
