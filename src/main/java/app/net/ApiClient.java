/*
 * Sends the app's API calls to the backend as HS256-signed JWS tokens over a shared Volley queue
 * and hands each verified reply to the caller as an ApiResponse. Each public method picks a
 * request name and a body, mostly built by RequestFactory, and passes them through sendRequest to
 * sendSignedRequest. That method signs the payload with a key derived from the static signingKey,
 * cancels any queued request with the same name, sets a retry policy and queues the call. On a
 * verified OK reply, signingKey and serverUrl are replaced from the reply or reloaded from
 * AppPrefs, so later calls sign and address with those values. The single instance is created
 * lazily from the application context and owns the queue.
 */
package app.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAdvanced;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPaymentInfo;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUser;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonWayPoint;
import com.zalvitor.taxidriver.orderapp.gson.element.MyGson;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestAddOrDeleteFavorite;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestAdyenPayment;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestAdyenPaymentDetails;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestBase;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestGetAdyenPaymentMethods;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestGetLoginInformation;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestPushToken;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestSendCouponCodes;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestSumUpCreateTokenResult;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseBase;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseGetLoginInformation;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

import javax.crypto.spec.SecretKeySpec;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import org.jose4j.jws.JsonWebSignature;

import log.AppLog;
import app.taxi.util.AnalyticsLogger;
import app.taxi.util.AppPrefs;
import app.taxi.util.HashUtils;
import app.taxi.util.LatLngPoint;

import org.jose4j.jwt.consumer.JwtConsumerBuilder;
import org.jose4j.lang.JoseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * Created lazily by getOrCreateInstance; every static sender reaches the queue through it.
     */
    private static ApiClient instance;
    /**
     * Secret from which sendSignedRequest derives the HS256 key. getRoutingInformation resets it,
     * and each OK reply replaces it with the reply's new key or the one saved in AppPrefs.
     */
    private static String signingKey;
    /**
     * Target of nearly every sender. It holds null until setServerUrl is called, for example by
     * sendSignedRequest after an OK reply.
     */
    private static String serverUrl;

    private final RequestQueueHolder requestQueue;
    /**
     * Bounded at 20 entries; cancelAllRequests reports each tag it holds to AnalyticsLogger before
     * cancelling.
     */
    private final ArrayBlockingQueue<String> pendingRequestTags = new ArrayBlockingQueue<>(20);
    /**
     * Incremented once per signed request in sendSignedRequest.
     */
    private int requestCount = 0;

    /**
     * Private, so instances only come from getOrCreateInstance; the queue comes from the shared
     * RequestQueueHolder.
     */
    private ApiClient(Context context) {
        requestQueue = RequestQueueHolder.getInstance(context);
    }

    /**
     * A null position logs a warning and returns without sending, so neither listener is ever
     * called for it.
     */
    public static void getPickupPointsFromLocation(LatLngPoint position, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        if (position == null) {
            AppLog.warn("getPickupPointsFromLocation: position null");
            return;
        }
        sendRequest(serverUrl,
                "getPickupPoints",
                RequestFactory.createPickupPointsFromLocationRequest(position),
                listener,
                errorListener);
    }

    public static void getRides(Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "getRides",
                RequestFactory.createGetUserRequest(),
                listener,
                errorListener);
    }

    public static void getRoute(GsonWayPoint[] waypoints, GsonAdvanced advanced, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {

        // The app settings' order options are filled in only when the caller left them null, and
        // they are written into the caller's own GsonAdvanced object.
        if (advanced.getOrderOptions() == null) {
            advanced.setOrderOptions(App.getAppSettings().getOrderOptions());
        }

        sendRequest(serverUrl,
                "getRoute",
                RequestFactory.createGetRouteRequest(waypoints, advanced),
                listener,
                errorListener);
    }

    /**
     * Resets signingKey to the empty string before sending. The key and server URL that later
     * calls use then come from this call's OK reply, or from AppPrefs, as applied in
     * sendSignedRequest's response handler.
     */
    public static void getRoutingInformation(Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        signingKey = "";
        // Uses a fixed URL instead of serverUrl, so it works before any server URL is known. The
        // system property "routing.url" points it at another server (e.g. a local test server).
        sendRequest(System.getProperty("routing.url", "https://routing.example/customer.php"),
                "getRoutingInformation",
                new GsonRequestBase(),
                new Response.Listener<ApiResponse>() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        // Forwards the reply unchanged; by this point sendSignedRequest has
                        // already applied any new key and URL.
                        listener.onResponse(response);
                    }
                },
                errorListener);
    }

    public static void getServicePoints(Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "getServicePoints",
                RequestFactory.createGetUserRequest(),
                listener,
                errorListener);
    }

    public static void getSmsCode(String number, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "getSmsCode",
                RequestFactory.createGetSmsRequest(number),
                listener,
                errorListener);
    }

    public static void getUserProfiles(Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "getUserProfiles",
                RequestFactory.createGetUserProfilesRequest(),
                listener,
                errorListener);
    }

    /**
     * Reports a card token to the backend under the request name sumupCreateTokenResult;
     * createSumUpToken obtains such a token from an external endpoint.
     */
    public static void sendSumUpTokenResult(String cardToken, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "sumupCreateTokenResult",
                new GsonRequestSumUpCreateTokenResult(RequestFactory.createUserId(), cardToken),
                listener,
                errorListener);
    }

    public static void orderTaxi(GsonWayPoint[] waypoints, GsonAdvanced advanced, GsonPaymentInfo paymentInfo, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {

        if (advanced.getOrderOptions() == null) {
            advanced.setOrderOptions(App.getAppSettings().getOrderOptions());
        }

        Set<String> macs = App.getVisibleBeacons();

        // Visible beacon MACs are attached only when the set is non-null and non-empty; otherwise
        // the field keeps whatever the caller set.
        if (!(macs == null || macs.size() == 0)) {
            advanced.setVisibleBeaconRegions(macs.toArray(new String[0]));
        }
        sendRequest(serverUrl,
                "orderTaxi",
                RequestFactory.createOrderTaxiRequest(waypoints, advanced, paymentInfo),
                listener,
                errorListener);
    }

    public static void payment(GsonPaymentInfo paymentInfo, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "payment",
                RequestFactory.createPaymentRequest(paymentInfo),
                listener,
                errorListener);
    }

    /**
     * Sends the same user-only body as several other calls, so the request name alone selects the
     * server action and the one-retry policy in sendSignedRequest.
     */
    public static void pollCardRegistration(Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "pollCardRegistration",
                RequestFactory.createGetUserRequest(),
                listener,
                errorListener);
    }

    public static void pollCars(LatLngPoint position, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "pollCars",
                RequestFactory.createPollCarsRequest(position),
                listener,
                errorListener);
    }

    public static void pollOrder(Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "pollOrder",
                RequestFactory.createGetUserRequest(),
                listener,
                errorListener);
    }

    /**
     * The caller builds this body itself instead of going through RequestFactory.
     */
    public static void adyenPayment(GsonRequestAdyenPayment payment, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "adyenPayment",
                payment,
                listener,
                errorListener);
    }

    public static void adyenPaymentDetails(GsonRequestAdyenPaymentDetails paymentDetails, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "adyenPaymentDetails",
                paymentDetails,
                listener,
                errorListener);
    }

    public static void registerCard(Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "registerCard",
                RequestFactory.createGetUserRequest(),
                listener,
                errorListener);
    }

    public static void registerUser(GsonUser user, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "registerUser",
                RequestFactory.createRegisterUserRequest(user),
                listener,
                errorListener);
    }

    /**
     * Builds a payload of the form {"request_<name>": body, "uuid": {...}}, signs it and queues a
     * POST whose raw body is the compact JWS. The reply is itself a JWT checked against the same
     * key. A verified, valid ApiResponse reaches pListener. A verification or parsing failure goes
     * to pErrorListener, with the raw JSON as the message. An invalid ApiResponse is dropped
     * without calling either listener.
     */
    private static void sendSignedRequest(String pUrl, final String requestName, JsonElement requestAsJsonElement, final Response.Listener<ApiResponse> pListener, final Response.ErrorListener pErrorListener) {
        // The key is derived from signingKey as it is at this moment, so a reply that changes
        // signingKey only affects requests built afterwards.
        byte[] rawKey = HashUtils.deriveKey(signingKey).getBytes(StandardCharsets.UTF_8);
        final Key key = new SecretKeySpec(rawKey, "HS256");

        // The request is sent as an HS256-signed JWS
        JsonWebSignature jws = new JsonWebSignature();
        jws.setKey(key);

        JsonObject payload = new JsonObject();
        // For example, requestName getRides gives the key request_getRides.
        payload.add("request_" + requestName, requestAsJsonElement);
        // Each call adds a fresh random UUID under uuid.request_uuid, so two otherwise identical
        // requests carry different payloads.
        payload.add("uuid", JsonParser.parseString("{\"request_uuid\": " + UUID.randomUUID().toString() + "}").getAsJsonObject());
        jws.setPayload(payload.toString());

        jws.setAlgorithmHeaderValue("HS256");

        // The counter lives on the singleton, so this line also creates the instance if it does
        // not exist yet.
        int currentRequestCount = ++getInstance().requestCount;
        try {
            // Throws JoseException if signing fails; the catch at the end reports that to
            // pErrorListener without queueing anything.
            String jwt = jws.getCompactSerialization();

            Request stringRequest;
            stringRequest = new RawBodyRequest(pUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String jwt) {
                            // Stays empty when verification fails, so the VolleyError built in the
                            // catch block then carries an empty message.
                            String responseJson = "";
                            try {
                                // Verifies the reply's signature with this request's own key; a
                                // reply signed with any other key throws and ends in the catch
                                // block.
                                responseJson = new JwtConsumerBuilder()
                                        .setVerificationKey(key)
                                        .build()
                                        .processToClaims(jwt)
                                        .getRawJson();

                                ApiResponse response = new ApiResponse(responseJson, requestName);
                                // An invalid ApiResponse ends here: neither pListener nor
                                // pErrorListener is called.
                                if (!response.isValid()) {
                                    return;
                                }

                                GsonResponseBase responseBase = response.getFirstResponse();

                                // The server may hand out a new key and a new server url
                                if (responseBase != null && responseBase.isStatusOk()) {
                                    // When the reply carries no new key, the key saved in AppPrefs
                                    // is reloaded. That replaces any in-memory value, such as the
                                    // one set by getRoutingInformation.
                                    if (responseBase.hasNewKey()) {
                                        signingKey = responseBase.getNewKey();
                                        AppPrefs.setApiKey(ApiClient.signingKey);
                                    } else {
                                        signingKey = AppPrefs.getApiKey();
                                    }
                                    if (responseBase.hasNewUrl()) {
                                        // Kept in memory first and then persisted to AppPrefs, so
                                        // the else branch of a later reply reloads the same URL.
                                        ApiClient.setServerUrl(responseBase.appStatus.getUrl());
                                        AppPrefs.setUrl(ApiClient.serverUrl);
                                    } else {
                                        ApiClient.setServerUrl(AppPrefs.getUrl());
                                    }
                                }

                                // Runs after the key and URL updates, so the caller's listener
                                // already sees the new values.
                                pListener.onResponse(response);
                            } catch (Exception e) {
                                // Also catches exceptions thrown by the caller's own listener, so
                                // a caller can receive onErrorResponse after its onResponse has
                                // already started.
                                e.printStackTrace();
                                pErrorListener.onErrorResponse(new VolleyError(responseJson, e));
                            }
                        }
                    },
                    pErrorListener,
                    jwt
            );

            // Cancels any queued or in-flight request carrying the same tag before adding this
            // one, so a new request replaces a pending one of the same name. For example, a second
            // pollCars drops the first, and the first one's listeners then never fire.
            getInstance().cancelRequests(requestName);
            // Card registration polling is retried once, other polls and orders are not retried
            switch (requestName) {
                case "pollCardRegistration":
                    // 5000 ms timeout with one retry and no backoff, so the second attempt also
                    // waits 5000 ms.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
                    break;
                case "pollOrder":
                case "pollCars":
                case "orderTaxi":
                    // Zero retries, so a timed-out poll or order is reported once through the
                    // error listener instead of being sent again.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
                    break;
                default:
                    // Three retries with backoff 2: each retry's timeout grows by twice its
                    // current value, giving 5000, 15000, 45000 and then 135000 ms for the four
                    // attempts.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 2f));
            }

            // Tagged with the request name, which is what cancelRequests matches on.
            getInstance().addToQueue(stringRequest, requestName);
        } catch (JoseException e) {
            e.printStackTrace();
            pErrorListener.onErrorResponse(new VolleyError("", e));
        }
    }

    /**
     * Converts the message to a JsonObject by way of its toString form. If that text is not a JSON
     * object, getAsJsonObject throws before anything is signed or sent.
     */
    private static void sendRequest(String pUrl, final String requestName, MyGson request, Response.Listener<ApiResponse> pListener, Response.ErrorListener pErrorListener) {
        sendSignedRequest(pUrl, requestName, JsonParser.parseString(request.toString()).getAsJsonObject(), pListener, pErrorListener);
    }

    public static void saveDriverCalled(Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "saveDriverCalled",
                RequestFactory.createGetUserRequest(),
                listener,
                errorListener);
    }

    public static void sendCouponCode(String couponCode, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "sendCouponCode",
                new GsonRequestSendCouponCodes(RequestFactory.createUserId(), couponCode),
                listener,
                errorListener);
    }

    public static void sendPushToken(String pushToken, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "sendPushToken",
                new GsonRequestPushToken(RequestFactory.createUserId(), pushToken),
                listener,
                errorListener);
    }

    public static void sendRating(int rating, String comment, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "sendRating",
                RequestFactory.createRateRequest(rating, comment),
                listener,
                errorListener);
    }

    public static void sendSmsCode(String phone, String smsCode, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "sendSmsCode",
                RequestFactory.createSendSmsRequest(phone, smsCode),
                listener,
                errorListener);
    }

    /**
     * Posts the card details as {"type":"card","card":{...}} directly to the given url, outside
     * the signed channel, with Basic authorization built from sumupHash. The raw JSONObject reply
     * goes to the listener. The request is tagged CR, so the name-based cancellation of signed
     * requests never touches it, but cancelAllRequests does.
     */
    public static void createSumUpToken(String url,
                                        final String sumupHash,
                                        String cardNumber,
                                        String cardName,
                                        String expiryMonth,
                                        String expiryYear,
                                        String cvv,
                                        Response.Listener<JSONObject> listener,
                                        Response.ErrorListener errorListener) throws JSONException {
        AppLog.debug("sumupCreateToken");
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("type", "card");
        JSONObject jsonCard = new JSONObject();
        jsonCard.put("name", cardName);
        jsonCard.put("number", cardNumber);
        jsonCard.put("expiry_month", expiryMonth);
        jsonCard.put("expiry_year", expiryYear);
        jsonCard.put("cvv", cvv);
        jsonBody.put("card", jsonCard);
        Request jsonRequest = new JsonObjectRequest(url, jsonBody, listener, errorListener) {
            @Override
            public Map getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Authorization", "Basic " + sumupHash);
                return headers;
            }
        };
        // 15000 ms timeout with one retry and no backoff; the response is kept out of Volley's
        // cache.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        jsonRequest.setShouldCache(false);

        getInstance().addToQueue(jsonRequest, "CR");
    }

    public static void voucherRegistration(String code, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "voucherRegistration",
                RequestFactory.createVoucherRegistrationRequest(code),
                listener,
                errorListener);
    }

    /**
     * Package-private and returns its argument; sendSignedRequest uses it to apply a
     * server-supplied URL or the one saved in AppPrefs.
     */
    static String setServerUrl(String serverUrl) {
        ApiClient.serverUrl = serverUrl;
        return serverUrl;
    }

    public static void addFavorite(GsonWayPoint favorite, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "addFavorite",
                new GsonRequestAddOrDeleteFavorite(RequestFactory.createUserId(), favorite),
                listener,
                errorListener);
    }

    /**
     * Cancels every request in the queue regardless of tag, including the CR card-token request.
     * Cancelled requests deliver to neither listener. The reported tags are not removed from
     * pendingRequestTags.
     */
    public static void cancelAllRequests() {
        for (String tag : getInstance().pendingRequestTags) {
            AnalyticsLogger.getInstance().log(tag);
        }
        getInstance().requestQueue.getRequestQueue().cancelAll(request -> true);
    }

    /**
     * An instance method, so the static senders reach it through getInstance.
     */
    private void addToQueue(Request request, String tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }

    public static void attributingRegistration(String code, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "attributingRegistration",
                RequestFactory.createAttrCodeRequest(code),
                listener,
                errorListener);
    }

    public static void cancelOrder(Integer orderId, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "cancelOrder",
                RequestFactory.createCancelOrderRequest(orderId),
                listener,
                errorListener);
    }

    /**
     * Sends the same body as cancelOrder under a different request name, so the two calls do not
     * cancel each other in the queue.
     */
    public static void cancelOrderInfo(Integer orderId, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "cancelOrderInfo",
                RequestFactory.createCancelOrderRequest(orderId),
                listener,
                errorListener);
    }

    /**
     * Each name is passed to Volley's cancelAll(Object), which cancels requests whose tag equals
     * that name.
     */
    private void cancelRequests(final String... requestNames) {
        for (String requestName : requestNames) {
            requestQueue.getRequestQueue().cancelAll(requestName);
        }
    }

    /**
     * Every element must be a Card; RequestFactory.createUnregisteredCardsRequest casts the raw
     * list.
     */
    public static void getNotRegisteredEcards(List cards, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "getNotRegisteredEcards",
                RequestFactory.createUnregisteredCardsRequest(cards),
                listener,
                errorListener);
    }

    public static void comment(String orderId, String comment, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "comment",
                RequestFactory.createCommentRequest(orderId, comment),
                listener,
                errorListener);
    }

    public static void deleteStoredCard(GsonPaymentInfo paymentInfo, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "deleteStoredCard",
                RequestFactory.createDeleteBankcardRequest(paymentInfo),
                listener,
                errorListener);
    }

    /**
     * Alias for deleteStoredCard, so it shares that method's request name and queue tag, and each
     * call cancels a pending call of the other.
     */
    public static void deletePaymentInfo(GsonPaymentInfo paymentInfo, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        deleteStoredCard(paymentInfo, listener, errorListener);
    }

    public static void deleteFavorite(GsonWayPoint favorite, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "deleteFavorite",
                new GsonRequestAddOrDeleteFavorite(RequestFactory.createUserId(), favorite),
                listener,
                errorListener);
    }

    public static void deleteUser(Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "deleteUser",
                RequestFactory.createGetUserRequest(),
                listener,
                errorListener);
    }

    public static void ecardRegistration(String number, String pin, boolean attachToUser, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "ecardRegistration",
                RequestFactory.createEcardRequest(number, pin, attachToUser),
                listener,
                errorListener);
    }

    public static void getAdvert(Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "getAdvert",
                RequestFactory.createGetUserRequest(),
                listener,
                errorListener);
    }

    public static void adyenPaymentMethods(GsonRequestGetAdyenPaymentMethods getAdyenPaymentMethods, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "adyenPaymentMethods",
                getAdyenPaymentMethods,
                listener,
                errorListener);
    }

    public static void getCoupons(Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "getCoupons",
                RequestFactory.createGetUserRequest(),
                listener,
                errorListener);
    }

    public static void getHelp(Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "getHelp",
                RequestFactory.createGetUserRequest(),
                listener,
                errorListener);
    }

    /**
     * Synchronized on the class, like getOrCreateInstance, so concurrent first calls still build
     * only one instance.
     */
    public static synchronized ApiClient getInstance() {
        return getOrCreateInstance(App.getAppContext());
    }

    private static synchronized ApiClient getOrCreateInstance(Context context) {
        if (instance == null)
            instance = new ApiClient(context);
        return instance;
    }

    public static void getLoginInformation(GsonRequestGetLoginInformation requestGetLogin, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        sendRequest(serverUrl,
                "getLoginInformation",
                requestGetLogin,
                new Response.Listener<ApiResponse>() {
                    @Override
                    public void onResponse(ApiResponse apiResponse) {
                        // The listener below runs even when this result is null or the status
                        // is not OK; both cases are only logged.
                        GsonResponseGetLoginInformation responseGetLoginInformation = apiResponse.getData(0, GsonResponseGetLoginInformation.class);
                        if (responseGetLoginInformation == null) {
                            AnalyticsLogger.getInstance().log("responseGetLoginInformation is null");
                        } else if (!responseGetLoginInformation.isStatusOk()) {
                            AnalyticsLogger.getInstance().log("responseGetLoginInformation status: " + responseGetLoginInformation.appStatus);
                        }

                        // Only an OK login reply replaces the app settings, and it does so before
                        // the caller's listener runs.
                        if (responseGetLoginInformation != null && responseGetLoginInformation.isStatusOk())
                            App.setAppSettings(responseGetLoginInformation.appSettings);

                        listener.onResponse(apiResponse);
                    }
                },
                errorListener);
    }

    /**
     * The given request name becomes the payload key and the queue tag as well.
     */
    public static void requestPoints(String requestName, String pickupQuery, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        // A caller-supplied name that matches another method's request name shares that method's
        // queue tag, so the two cancel each other.
        sendRequest(serverUrl,
                requestName,
                RequestFactory.createPickupPointsFromStringRequest(pickupQuery),
                listener,
                errorListener);
    }

    public static void getPoints(String pickupQuery, boolean isDropOff, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        // With isDropOff false, the name matches the one getPickupPointsFromLocation uses, so a
        // text search and a location search for pickup points replace each other in the queue.
        requestPoints(isDropOff ? "getDropoffPoints" : "getPickupPoints",
                pickupQuery,
                listener,
                errorListener);
    }

}
