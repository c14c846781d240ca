// Stand-in for the app's server and its routing server, which are outside this project: a small
// working server on loopback, written from the app's own calls (app.net.ApiClient, RequestFactory,
// ApiResponse and the gson classes). It keeps its state in memory. A test starts it and points
// the system property "routing.url" at url().
package server;

import app.taxi.util.HashUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonMessage;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUser;

import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.jws.JsonWebSignature;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.spec.SecretKeySpec;

/**
 * Each POST body is a compact JWS (HS256) with the payload {"request_<name>": body, "uuid": ...}.
 * getRoutingInformation is signed with the key derived from "", every later request with the key
 * derived from the signing key this server handed out. The reply is a JWS signed with the same
 * key, payload {"response_<name>": [element0]}, element0 = {"AppStatus": {...}, "Message"?, data}.
 * One handler answers each request name.
 */
public class AppServer {

    /** Answers one request with element 0 of the reply; deviceId is null when the body has none. */
    interface Handler {
        JsonObject answer(String deviceId, JsonObject body);
    }

    private final Gson gson = new Gson();
    private final Map<String, Handler> handlers = new HashMap<>();
    /** Registered users by their device id ("userId.id" of each request). */
    private final Map<String, GsonUser> users = new HashMap<>();
    /** The signing key getRoutingInformation hands out; the app signs every later request with it. */
    private final String signingKey = UUID.randomUUID().toString();
    /** The settings a login hands out (GsonAppSettings). */
    private final JsonObject appSettings = JsonParser.parseString("{"
            + "\"orderOptions\":[{\"type\":\"SELECT\",\"title\":\"Car type\",\"values\":[\"Sedan\",\"Estate\",\"Van\"],\"selected\":0},"
            + "{\"type\":\"SWITCH\",\"title\":\"Child seat\",\"values\":[\"OFF\",\"ON\"],\"selected\":0}],"
            + "\"paymentOptions\":[\"ONBOARD\",\"ONLINE\"],"
            + "\"paymentSettings\":[{\"type\":\"BANKCARD\",\"method\":\"URL\",\"enableEmulateCard\":false}],"
            + "\"preorderDisabled\":false,\"displayETA\":1,\"businessProfilesEnabled\":false,\"forcedDestination\":false}").getAsJsonObject();
    /** Shown by the next getLoginInformation (action MESSAGE), then dropped. */
    private GsonMessage loginMessage;
    private HttpServer http;
    /** Each user's payment cards ({type, token, mask, exp}) by device id. */
    private final Map<String, List<JsonObject>> cards = new HashMap<>();
    /** The card registration each device has started and not finished: a card not yet kept. */
    private final Map<String, JsonObject> registrations = new HashMap<>();
    /** Adyen payments awaiting their action's details, by their paymentData. */
    private final Map<String, JsonObject> adyenPayments = new HashMap<>();
    /** Adyen payments end Authorised only after a test's payAdyenPayments(); Refused before. */
    private boolean adyenPaid;

    public AppServer() {
        handlers.put("getRoutingInformation", this::getRoutingInformation);
        handlers.put("getLoginInformation", this::getLoginInformation);
        handlers.put("getNotRegisteredEcards", this::getNotRegisteredEcards);
        handlers.put("ecardRegistration", this::ecardRegistration);
        handlers.put("registerCard", this::registerCard);
        handlers.put("pollCardRegistration", this::pollCardRegistration);
        handlers.put("deleteStoredCard", this::deleteStoredCard);
        handlers.put("adyenPaymentMethods", this::adyenPaymentMethods);
        handlers.put("adyenPayment", this::adyenPayment);
        handlers.put("adyenPaymentDetails", this::adyenPaymentDetails);
    }

    /** Listens on a free port of 127.0.0.1 and returns the base URL. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Makes the device a known user. */
    public synchronized void registerUser(String deviceId, GsonUser user) {
        users.put(deviceId, user);
    }

    /** The next getLoginInformation answers the action MESSAGE with this dialog text. */
    public synchronized void messageOnNextLogin(String title, String text) {
        loginMessage = message("CONFIRM", title, text);
    }

    /** The payment settings the next logins hand out (a JSON array of GsonPaymentSettings). */
    public synchronized void setPaymentSettings(String json) {
        appSettings.add("paymentSettings", JsonParser.parseString(json));
    }

    /** Gives the user a card: type a PaymentMethodType name, exp "M/YYYY". */
    public synchronized void addCard(String deviceId, String type, String token, String mask, String exp) {
        cards.computeIfAbsent(deviceId, d -> new ArrayList<>()).add(card(type, token, mask, exp));
    }

    public synchronized boolean hasCard(String deviceId, String token) {
        return findCard(deviceId, "token", token) != null;
    }

    /** From now on Adyen payments are paid (Authorised). */
    public synchronized void payAdyenPayments() {
        adyenPaid = true;
    }

    private JsonObject getRoutingInformation(String deviceId, JsonObject body) {
        JsonObject element = element("OK", "NOTHING");
        element.getAsJsonObject("AppStatus").addProperty("url", url());
        element.getAsJsonObject("AppStatus").addProperty("key", signingKey);
        return element;
    }

    private JsonObject getLoginInformation(String deviceId, JsonObject body) {
        JsonObject element;
        if (loginMessage != null) {
            element = element("OK", "MESSAGE");
            element.add("Message", gson.toJsonTree(loginMessage));
            loginMessage = null;
        } else {
            element = element("OK", users.containsKey(deviceId) ? "START" : "REGISTER_USER");
        }
        element.add("appSettings", appSettings.deepCopy());
        return element;
    }

    /** The sent taxi cards whose number (mask) the user has no card for, with a question. */
    private JsonObject getNotRegisteredEcards(String deviceId, JsonObject body) {
        JsonArray taxiCards = new JsonArray();
        for (JsonElement sent : body.getAsJsonArray("cards")) {
            String mask = sent.getAsJsonObject().get("mask").getAsString();
            if (findCard(deviceId, "mask", mask) == null) {
                JsonObject taxiCard = new JsonObject();
                taxiCard.addProperty("ecardNumber", mask);
                taxiCards.add(taxiCard);
            }
        }
        JsonObject element = element("OK", "NOTHING");
        element.add("taxiCards", taxiCards);
        if (taxiCards.size() > 0) {
            element.add("Message", gson.toJsonTree(message("CONFIRM", "Taxi cards", "Activate your " + taxiCards.size() + " taxi card(s) for this account?")));
        }
        return element;
    }

    /** Starts registering a card by number (taxi card) or number and CVV (bank card): PENDING. */
    private JsonObject ecardRegistration(String deviceId, JsonObject body) {
        JsonObject ecard = body.getAsJsonObject("ecard");
        String number = ecard.get("number").getAsString();
        registrations.put(deviceId, ecard.has("pin")
                ? card("BANKCARD", UUID.randomUUID().toString(), "xxxx-xxxx-xxxx-" + number.substring(number.length() - 4), "")
                : card("TAXICARD", UUID.randomUUID().toString(), number, ""));
        return cardPoll("PENDING", null);
    }

    /** Starts a bank card registration on a page; the server's card page stands in for the form. */
    private JsonObject registerCard(String deviceId, JsonObject body) {
        registrations.put(deviceId, card("BANKCARD", UUID.randomUUID().toString(), "xxxx-xxxx-xxxx-" + (1000 + registrations.size()), "12/2030"));
        JsonObject element = element("OK", "NOTHING");
        element.addProperty("url", url() + "card");
        return element;
    }

    /** The started registration succeeds: the card becomes the user's. FAILED when none. */
    private JsonObject pollCardRegistration(String deviceId, JsonObject body) {
        JsonObject card = registrations.remove(deviceId);
        if (card == null) {
            return cardPoll("FAILED", null);
        }
        cards.computeIfAbsent(deviceId, d -> new ArrayList<>()).add(card);
        return cardPoll("SUCCESS", card);
    }

    private JsonObject deleteStoredCard(String deviceId, JsonObject body) {
        JsonObject card = findCard(deviceId, "token", body.getAsJsonObject("paymentInfo").get("token").getAsString());
        if (card == null) {
            return error("No such card");
        }
        cards.get(deviceId).remove(card);
        return element("OK", "NOTHING");
    }

    /** The user's BANKCARD_ADYEN cards as Adyen's stored payment methods. */
    private JsonObject adyenPaymentMethods(String deviceId, JsonObject body) {
        JsonArray stored = new JsonArray();
        for (JsonObject card : cards.getOrDefault(deviceId, new ArrayList<>())) {
            if ("BANKCARD_ADYEN".equals(card.get("type").getAsString())) {
                String mask = card.get("mask").getAsString();
                String[] exp = card.get("exp").getAsString().split("/");
                JsonObject method = new JsonObject();
                method.addProperty("id", card.get("token").getAsString());
                method.addProperty("lastFour", Integer.parseInt(mask.substring(mask.length() - 4)));
                method.addProperty("expiryMonth", exp[0]);
                method.addProperty("expiryYear", exp[1]);
                stored.add(method);
            }
        }
        JsonObject paymentMethods = new JsonObject();
        paymentMethods.add("storedPaymentMethods", stored);
        JsonObject element = element("OK", "NOTHING");
        element.add("paymentMethods", paymentMethods);
        return element;
    }

    /** Every card payment first asks the shopper for a 3-D Secure check (an action). */
    private JsonObject adyenPayment(String deviceId, JsonObject body) {
        String paymentData = UUID.randomUUID().toString();
        JsonObject payment = JsonParser.parseString(body.get("paymentData").getAsString()).getAsJsonObject();
        payment.addProperty("registration", body.get("adyenRegistered").getAsBoolean());
        adyenPayments.put(paymentData, payment);
        JsonObject action = new JsonObject();
        action.addProperty("type", "threeDS2");
        action.addProperty("paymentData", paymentData);
        JsonObject result = new JsonObject();
        result.add("action", action);
        result.addProperty("resultCode", "ChallengeShopper");
        JsonObject element = element("OK", "NOTHING");
        element.add("paymentMethod", result);
        element.addProperty("isRegistration", payment.get("registration").getAsBoolean() ? 1 : 0);
        return element;
    }

    /** Ends the payment: Refused unless paid; a paid registration keeps the card at Adyen. */
    private JsonObject adyenPaymentDetails(String deviceId, JsonObject body) {
        String paymentData = JsonParser.parseString(body.get("actionData").getAsString()).getAsJsonObject().get("paymentData").getAsString();
        JsonObject payment = adyenPayments.remove(paymentData);
        if (payment == null) {
            return error("No such payment");
        }
        JsonObject result = new JsonObject();
        if (!adyenPaid) {
            result.addProperty("resultCode", "Refused");
            result.addProperty("refusalReason", "Not paid");
        } else {
            result.addProperty("resultCode", "Authorised");
            if (payment.get("registration").getAsBoolean()) {
                JsonObject card = card("BANKCARD_ADYEN", UUID.randomUUID().toString(), "xxxx-xxxx-xxxx-1111", "3/2030");
                cards.computeIfAbsent(deviceId, d -> new ArrayList<>()).add(card);
                JsonObject additionalData = new JsonObject();
                additionalData.addProperty("expiryDate", "3/2030");
                additionalData.addProperty("recurring.recurringDetailReference", card.get("token").getAsString());
                additionalData.addProperty("cardSummary", "1111");
                result.add("additionalData", additionalData);
            }
        }
        JsonObject element = element("OK", "NOTHING");
        element.add("dropInServiceResult", result);
        return element;
    }

    private JsonObject findCard(String deviceId, String key, String value) {
        for (JsonObject card : cards.getOrDefault(deviceId, new ArrayList<>())) {
            if (card.get(key).getAsString().equals(value)) {
                return card;
            }
        }
        return null;
    }

    private static JsonObject card(String type, String token, String mask, String exp) {
        JsonObject card = new JsonObject();
        card.addProperty("type", type);
        card.addProperty("token", token);
        card.addProperty("mask", mask);
        card.addProperty("exp", exp);
        return card;
    }

    /** A card registration's state: cardPoll {status, token, mask, exp}. */
    private static JsonObject cardPoll(String status, JsonObject card) {
        JsonObject cardPoll = card == null ? new JsonObject() : card.deepCopy();
        cardPoll.remove("type");
        cardPoll.addProperty("status", status);
        JsonObject element = element("OK", "NOTHING");
        element.add("cardPoll", cardPoll);
        return element;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        byte[] reply = new byte[0];
        int code = 200;
        try {
            JsonWebSignature request = new JsonWebSignature();
            request.setCompactSerialization(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim());
            String name = null;
            for (String member : JsonParser.parseString(request.getUnverifiedPayload()).getAsJsonObject().keySet()) {
                if (member.startsWith("request_")) {
                    name = member.substring("request_".length());
                }
            }
            // ApiClient sets its key to "" before it signs getRoutingInformation.
            Key key = key("getRoutingInformation".equals(name) ? "" : signingKey);
            request.setKey(key);
            if (name == null || !request.verifySignature()) {
                code = 403;
            } else {
                JsonObject body = JsonParser.parseString(request.getPayload()).getAsJsonObject().getAsJsonObject("request_" + name);
                JsonElement userId = body.get("userId");
                String deviceId = userId == null ? null : userId.getAsJsonObject().get("id").getAsString();
                Handler handler = handlers.get(name);
                JsonObject element;
                try {
                    element = handler != null ? handler.answer(deviceId, body) : error("Unknown request: " + name);
                } catch (RuntimeException e) {
                    element = error(name + ": " + e);
                }
                JsonArray elements = new JsonArray();
                elements.add(element);
                JsonObject payload = new JsonObject();
                payload.add("response_" + name, elements);
                JsonWebSignature jws = new JsonWebSignature();
                jws.setPayload(payload.toString());
                jws.setAlgorithmHeaderValue(AlgorithmIdentifiers.HMAC_SHA256);
                jws.setKey(key);
                reply = jws.getCompactSerialization().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 400;
        }
        exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The HMAC key the app derives from a signing key (ApiClient.sendSignedRequest). */
    private static Key key(String signingKey) {
        return new SecretKeySpec(HashUtils.signRequest(signingKey).getBytes(StandardCharsets.UTF_8), "HS256");
    }

    private static JsonObject element(String status, String action) {
        JsonObject appStatus = new JsonObject();
        appStatus.addProperty("status", status);
        appStatus.addProperty("action", action);
        JsonObject element = new JsonObject();
        element.add("AppStatus", appStatus);
        return element;
    }

    /** A non-OK element whose message is for developers only (the app shows nothing). */
    private JsonObject error(String text) {
        JsonObject element = element("ERROR", "NOTHING");
        element.add("Message", gson.toJsonTree(message("DEVELOPER", null, text)));
        return element;
    }

    private static GsonMessage message(String type, String title, String text) {
        GsonMessage message = new GsonMessage();
        message.type = type;
        message.title = title;
        message.message = text;
        return message;
    }
}
