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

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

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
    /** The last SMS code sent to each phone number. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** The phone number each device has confirmed with its SMS code. */
    private final Map<String, String> confirmedPhones = new HashMap<>();
    private final Random random = new Random();
    /** The signing key getRoutingInformation hands out; the app signs every later request with it. */
    private final String signingKey = UUID.randomUUID().toString();
    /** The settings a login hands out (GsonAppSettings). */
    private final JsonObject appSettings = JsonParser.parseString("{"
            + "\"orderOptions\":[{\"type\":\"SELECT\",\"title\":\"Car type\",\"values\":[\"Sedan\",\"Estate\",\"Van\"],\"selected\":0},"
            + "{\"type\":\"SWITCH\",\"title\":\"Child seat\",\"values\":[\"OFF\",\"ON\"],\"selected\":0}],"
            + "\"paymentOptions\":[\"ONBOARD\",\"ONLINE\"],"
            + "\"paymentSettings\":[{\"type\":\"BANKCARD\",\"method\":\"URL\",\"enableEmulateCard\":false}],"
            + "\"preorderDisabled\":false,\"displayETA\":1,\"businessProfilesEnabled\":false,\"forcedDestination\":false}").getAsJsonObject();
    /** The coupon each known promo code gives (GsonCoupon), by code. */
    private final Map<String, JsonObject> couponCodes = new HashMap<>();
    /** The codes each device redeemed, in order; a code is accepted once per device. */
    private final Map<String, List<String>> redeemedCodes = new HashMap<>();
    /** The service points (GsonServicePoints). */
    private final JsonArray servicePoints = new JsonArray();
    /** The help comments: device id, topic id and text of each. */
    private final List<String[]> comments = new ArrayList<>();
    /** The help content (GsonResponseHelp.help): FAQ topics with sub-topics, and the terms. */
    private final JsonObject help = JsonParser.parseString("{\"faq\":["
            + "{\"id\":\"ORDER\",\"title\":\"Ordering a taxi\",\"subs\":["
            + "{\"id\":\"PICKUP\",\"title\":\"How do I choose the pickup point?\",\"body\":[{\"type\":\"TEXT\",\"content\":\"Move the map until the pin is at the pickup point.\"}]},"
            + "{\"id\":\"CANCEL\",\"title\":\"Can I cancel an order?\",\"body\":[{\"type\":\"TEXT\",\"content\":\"Yes, until the driver arrives.\"}]}]},"
            + "{\"id\":\"PAY\",\"title\":\"How can I pay?\",\"body\":[{\"type\":\"TEXT\",\"content\":\"In cash or with a card in the app.\"}]}],"
            + "\"term\":{\"id\":\"TERMS\",\"title\":\"Terms and conditions\",\"body\":[{\"type\":\"LINK\",\"content\":\"terms\"}]}}").getAsJsonObject();
    /** Places the server knows: title, info, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"Central Station", "Station Square 1", 50.0833, 14.4353},
            {"Old Town Square", "Old Town", 50.0875, 14.4213},
            {"Main Street 12", "City Centre", 50.0810, 14.4280},
            {"National Museum", "Museum Square 68", 50.0790, 14.4308},
            {"Airport", "Terminal 1", 50.1008, 14.2600},
    };
    /** The fixed pickup points of the airport's taxi ranks: title, latitude, longitude. */
    private static final Object[][] RANKS = {
            {"Airport, rank A", 50.1010, 14.2605},
            {"Airport, rank B", 50.1015, 14.2630},
            {"Airport, rank C", 50.1000, 14.2640},
    };
    /** Each user's favourite places (by title), and each user's order. */
    private final Map<String, Set<String>> favorites = new HashMap<>();
    private final Map<String, JsonObject> orders = new HashMap<>();
    /** Counts the car polls; the cars move on at each. */
    private int carTick;
    /** Shown by the next getLoginInformation (action MESSAGE), then dropped. */
    private GsonMessage loginMessage;
    /** Requests whose next reply is an empty "response_<name>" array, each then dropped. */
    private final Set<String> emptyReplies = new HashSet<>();
    private HttpServer http;
    /** The push token each device last sent. */
    private final Map<String, String> pushTokens = new HashMap<>();
    /** Each user's payment cards ({type, token, mask, exp}) by device id. */
    private final Map<String, List<JsonObject>> cards = new HashMap<>();
    /** The card registration each device has started and not finished: a card not yet kept. */
    private final Map<String, JsonObject> registrations = new HashMap<>();
    /** Adyen payments awaiting their action's details, by their paymentData. */
    private final Map<String, JsonObject> adyenPayments = new HashMap<>();
    /** Adyen payments end Authorised only after a test's payAdyenPayments(); Refused before. */
    private boolean adyenPaid;
    /**
     * The stages a dispatch takes an order through: each answers STAGE_POLLS order polls, then
     * the next one comes; the ride waits in PAYMENT_REQUEST until it is paid, then in RATE.
     */
    private static final List<String> STAGES = List.of("SEARCHING", "ALLOCATED", "ARRIVED", "ONGOING", "PAYMENT_REQUEST");
    private static final int STAGE_POLLS = 4;
    /** The driver and car the dispatch sends (GsonTaxiInfo, without the photos). */
    private static final String TAXI = "{\"car\":{\"make\":\"Skoda Octavia\",\"plate\":\"1AB 2345\"},"
            + "\"driver\":{\"name\":\"Petr Novak\",\"rating\":4.8,\"phoneNumber\":{\"number\":\"+420601234567\"}}}";
    /** The adverts getAdvert hands out in turn: image name, title, text. */
    private static final String[][] ADVERTS = {
            {"museum", "National Museum", "Free entry on the first Sunday of the month."},
            {"airport", "Flying out?", "Book your ride to the airport in advance."},
    };
    private int advertTick;
    /**
     * Each user's finished rides by device id, oldest first: GsonHistoryDetail objects (time,
     * route, price, discountPrice, taxiInfo, invoiceLink, invoiceFileName) with "endTime" (a
     * GsonTime), and "rating" and "comment" once rated.
     */
    private final Map<String, List<JsonObject>> finishedRides = new HashMap<>();
    /** Rides paid by card are paid only after a test's payRides(); refused before. */
    private boolean ridesPaid;
    /** Each user's planned rides (GsonPreorderDetail). */
    private final Map<String, List<JsonObject>> preorders = new HashMap<>();
    /** Every finished ride, by the number its invoice link ends with. */
    private final List<JsonObject> invoicedRides = new ArrayList<>();

    public AppServer() {
        handlers.put("getRoutingInformation", this::getRoutingInformation);
        handlers.put("getLoginInformation", this::getLoginInformation);
        handlers.put("getSmsCode", this::getSmsCode);
        handlers.put("sendSmsCode", this::sendSmsCode);
        handlers.put("registerUser", this::registerUser);
        handlers.put("getUserProfiles", this::getUserProfiles);
        handlers.put("deleteUser", this::deleteUser);
        handlers.put("getCoupons", this::getCoupons);
        handlers.put("sendCouponCode", this::sendCouponCode);
        handlers.put("getHelp", this::getHelp);
        handlers.put("comment", this::comment);
        handlers.put("getServicePoints", this::getServicePoints);
        handlers.put("getPickupPoints", this::getPickupPoints);
        handlers.put("getDropoffPoints", this::getDropoffPoints);
        handlers.put("addFavorite", this::addFavorite);
        handlers.put("deleteFavorite", this::deleteFavorite);
        handlers.put("pollCars", this::pollCars);
        handlers.put("getRoute", this::getRoute);
        handlers.put("orderTaxi", this::orderTaxi);
        handlers.put("getNotRegisteredEcards", this::getNotRegisteredEcards);
        handlers.put("ecardRegistration", this::ecardRegistration);
        handlers.put("registerCard", this::registerCard);
        handlers.put("pollCardRegistration", this::pollCardRegistration);
        handlers.put("deleteStoredCard", this::deleteStoredCard);
        handlers.put("adyenPaymentMethods", this::adyenPaymentMethods);
        handlers.put("adyenPayment", this::adyenPayment);
        handlers.put("adyenPaymentDetails", this::adyenPaymentDetails);
        handlers.put("pollOrder", this::pollOrder);
        handlers.put("getAdvert", this::getAdvert);
        handlers.put("saveDriverCalled", this::saveDriverCalled);
        handlers.put("cancelOrderInfo", this::cancelOrderInfo);
        handlers.put("cancelOrder", this::cancelOrder);
        handlers.put("payment", this::payment);
        handlers.put("sendRating", this::sendRating);
        handlers.put("getRides", this::getRides);
        handlers.put("sendPushToken", this::sendPushToken);
    }

    /** Listens on a free port of 127.0.0.1 and returns the base URL. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.createContext("/terms", this::termsPage);
        http.createContext("/images", this::image);
        http.createContext("/invoice/", this::invoice);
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

    /** The code the last SMS to this number carried, or null when none was sent. */
    public synchronized String smsCode(String number) {
        return smsCodes.get(number);
    }

    /** The device has confirmed this phone number, as with the SMS code, but has no profile yet. */
    public synchronized void confirmPhone(String deviceId, String number) {
        confirmedPhones.put(deviceId, number);
    }

    /** The user registered from this device, or null. */
    public synchronized GsonUser user(String deviceId) {
        return users.get(deviceId);
    }

    /** The next logins' settings switch the business profiles on. */
    public synchronized void enableBusinessProfiles() {
        appSettings.addProperty("businessProfilesEnabled", true);
    }

    /** The next logins' settings switch the preorders off. */
    public synchronized void disablePreorders() {
        appSettings.addProperty("preorderDisabled", true);
    }

    /** Makes a promo code known: redeeming it gives the user this coupon. */
    public synchronized void addCouponCode(String code, String title, String description, long expirationSeconds) {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("title", title);
        coupon.addProperty("description", description);
        JsonObject expiration = new JsonObject();
        expiration.addProperty("time", expirationSeconds);
        coupon.add("expiration", expiration);
        couponCodes.put(code, coupon);
    }

    public synchronized void addServicePoint(String city, double lat, double lng) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", lat);
        location.addProperty("lng", lng);
        JsonObject point = new JsonObject();
        point.addProperty("city", city);
        point.add("location", location);
        servicePoints.add(point);
    }

    /** The help comments so far: device id, topic id and text of each. */
    public synchronized List<String[]> comments() {
        return new ArrayList<>(comments);
    }

    /** The next reply to this request (e.g. "getSmsCode") holds no element. */
    public synchronized void emptyNextReply(String name) {
        emptyReplies.add(name);
    }

    /** The next getLoginInformation answers the action MESSAGE with this dialog text. */
    public synchronized void messageOnNextLogin(String title, String text) {
        loginMessage = message("CONFIRM", title, text);
    }

    /**
     * The order the device placed (the orderTaxi body, with its "status", the "polls" at that
     * status and "driverCalls"), or null; it is dropped once its ride is rated.
     */
    public synchronized JsonObject order(String deviceId) {
        return orders.get(deviceId);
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

    /**
     * Keeps a finished ride in the user's history: a GsonHistoryDetail with at least "route" (with
     * its "stops"), "price" (the final price, one GsonPrice) and "taxiInfo"; "time" is now when
     * absent. The server adds the invoice (a link to its own PDF) and the ride's status.
     */
    public synchronized void addFinishedRide(String deviceId, JsonObject ride) {
        ride = ride.deepCopy();
        if (!ride.has("time")) {
            ride.add("time", new JsonObject());
            ride.getAsJsonObject("time").addProperty("time", System.currentTimeMillis() / 1000);
        }
        String price = ride.getAsJsonArray("price").get(0).getAsJsonObject().get("formatted").getAsString();
        JsonObject rideStatus = new JsonObject();
        rideStatus.addProperty("rideStatusPopupText", "Paid " + price);
        ride.add("rideStatus", rideStatus);
        ride.addProperty("invoiceLink", url() + "invoice/" + invoicedRides.size());
        ride.addProperty("invoiceFileName", "invoice-" + invoicedRides.size() + ".pdf");
        invoicedRides.add(ride);
        finishedRides.computeIfAbsent(deviceId, d -> new ArrayList<>()).add(ride);
    }

    /** From now on Adyen payments are paid (Authorised). */
    public synchronized void payAdyenPayments() {
        adyenPaid = true;
    }

    /** Puts the device's order at a status (a stage, or one the app does not know); it goes on from there. */
    public synchronized void moveOrder(String deviceId, String status) {
        orders.get(deviceId).addProperty("status", status);
        orders.get(deviceId).addProperty("polls", 0);
    }

    /** From now on rides paid by card are paid. */
    public synchronized void payRides() {
        ridesPaid = true;
    }

    public synchronized List<JsonObject> finishedRides(String deviceId) {
        return finishedRides.getOrDefault(deviceId, new ArrayList<>());
    }

    /** The push token the device last sent, or null. */
    public synchronized String pushToken(String deviceId) {
        return pushTokens.get(deviceId);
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
            // Known users start; a confirmed phone still needs its profile; others sign in.
            element = element("OK", users.containsKey(deviceId) ? "START"
                    : confirmedPhones.containsKey(deviceId) ? "GET_USER_DATA" : "REGISTER_USER");
        }
        element.add("appSettings", appSettings.deepCopy());
        return element;
    }

    /** Sends a new four-digit code to the number: only the last one sent is accepted. */
    private JsonObject getSmsCode(String deviceId, JsonObject body) {
        smsCodes.put(number(body), String.format("%04d", random.nextInt(10000)));
        return element("OK", "NOTHING");
    }

    /** The right code confirms the number for the device; a wrong one is answered with a message. */
    private JsonObject sendSmsCode(String deviceId, JsonObject body) {
        String number = number(body);
        String code = body.getAsJsonObject("smsCode").get("code").getAsString();
        if (!code.equals(smsCodes.get(number))) {
            JsonObject element = element("ERROR", "NOTHING");
            element.add("Message", gson.toJsonTree(message("TOAST", null, "Wrong code: check the last SMS.")));
            return element;
        }
        smsCodes.remove(number);
        confirmedPhones.put(deviceId, number);
        return element("OK", "NOTHING");
    }

    /** Registers the user, or saves the profile of a known one, for a device with a confirmed phone. */
    private JsonObject registerUser(String deviceId, JsonObject body) {
        if (!confirmedPhones.containsKey(deviceId) && !users.containsKey(deviceId)) {
            return error("registerUser: no confirmed phone for " + deviceId);
        }
        users.put(deviceId, gson.fromJson(body.get("user"), GsonUser.class));
        return element("OK", "NOTHING");
    }

    private static String number(JsonObject body) {
        return body.getAsJsonObject("phone").get("number").getAsString();
    }

    /** The user's one profile, a private one. */
    private JsonObject getUserProfiles(String deviceId, JsonObject body) {
        JsonArray profiles = new JsonArray();
        if (users.containsKey(deviceId)) {
            JsonObject profile = new JsonObject();
            profile.add("User", gson.toJsonTree(users.get(deviceId)));
            profile.addProperty("isPrivate", "1");
            profiles.add(profile);
        }
        JsonObject element = element("OK", "NOTHING");
        element.add("userProfiles", profiles);
        return element;
    }

    /** Forgets the user and their coupons; the message tells the user. */
    private JsonObject deleteUser(String deviceId, JsonObject body) {
        if (users.remove(deviceId) == null) {
            return error("No such user");
        }
        redeemedCodes.remove(deviceId);
        JsonObject element = element("OK", "NOTHING");
        element.add("Message", gson.toJsonTree(message("CONFIRM", null, "Your account was deleted.")));
        return element;
    }

    private JsonObject getCoupons(String deviceId, JsonObject body) {
        JsonArray coupons = new JsonArray();
        for (String code : redeemedCodes.getOrDefault(deviceId, new ArrayList<>())) {
            coupons.add(couponCodes.get(code).deepCopy());
        }
        JsonObject element = element("OK", "NOTHING");
        element.add("coupon", coupons);
        return element;
    }

    /** Accepts a known code that the device has not redeemed yet. */
    private JsonObject sendCouponCode(String deviceId, JsonObject body) {
        String code = body.get("couponCode").getAsString();
        List<String> redeemed = redeemedCodes.computeIfAbsent(deviceId, d -> new ArrayList<>());
        if (!couponCodes.containsKey(code) || redeemed.contains(code)) {
            return element("ERROR", "NOTHING");
        }
        redeemed.add(code);
        return element("OK", "NOTHING");
    }

    /** The help content; its url is this server's terms page. */
    private JsonObject getHelp(String deviceId, JsonObject body) {
        JsonObject element = element("OK", "NOTHING");
        element.addProperty("url", url() + "terms");
        element.add("help", help.deepCopy());
        return element;
    }

    private JsonObject comment(String deviceId, JsonObject body) {
        comments.add(new String[]{deviceId, body.get("orderId").getAsString(), body.get("comment").getAsString()});
        return element("OK", "NOTHING");
    }

    private JsonObject sendPushToken(String deviceId, JsonObject body) {
        pushTokens.put(deviceId, body.get("pushToken").getAsString());
        return element("OK", "NOTHING");
    }

    private JsonObject getServicePoints(String deviceId, JsonObject body) {
        JsonObject element = element("OK", "NOTHING");
        element.add("servicePoints", servicePoints.deepCopy());
        return element;
    }

    /** The terms page the help topics show. */
    private void termsPage(HttpExchange exchange) throws IOException {
        byte[] page = "<html><body><h1>Terms and conditions</h1><p>Rides are paid at the end of the ride.</p></body></html>"
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }

    /**
     * With a "location": the taxi ranks within 1 km of it (P_RESTRICTED), else the position itself
     * named after the nearest place within 3 km (P_VALID), else none (outside the service area).
     * With a "formattedAddress": the places whose title or info holds the text, or the user's
     * favourites for an empty text.
     */
    private JsonObject getPickupPoints(String deviceId, JsonObject body) {
        return points(deviceId, body, "P_VALID");
    }

    /** The places whose title or info holds the text (favourites for none), as R_END points. */
    private JsonObject getDropoffPoints(String deviceId, JsonObject body) {
        return points(deviceId, body, "R_END");
    }

    private JsonObject points(String deviceId, JsonObject body, String type) {
        JsonArray points = new JsonArray();
        Set<String> mine = favorites.getOrDefault(deviceId, new HashSet<>());
        if (body.has("location")) {
            JsonObject at = body.getAsJsonObject("location");
            double lat = at.get("lat").getAsDouble(), lng = at.get("lng").getAsDouble();
            for (Object[] rank : RANKS) {
                if (distance(lat, lng, (double) rank[1], (double) rank[2]) < 1000)
                    points.add(wayPoint("P_RESTRICTED", (String) rank[0], "", (double) rank[1], (double) rank[2], false));
            }
            Object[] nearest = PLACES[0];
            for (Object[] place : PLACES) {
                if (distance(lat, lng, (double) place[2], (double) place[3]) < distance(lat, lng, (double) nearest[2], (double) nearest[3]))
                    nearest = place;
            }
            if (points.size() == 0 && distance(lat, lng, (double) nearest[2], (double) nearest[3]) < 3000)
                points.add(wayPoint("P_VALID", (String) nearest[0], (String) nearest[1], lat, lng, mine.contains(nearest[0])));
        } else {
            String text = body.getAsJsonObject("formattedAddress").get("address").getAsString().toLowerCase();
            for (Object[] place : PLACES) {
                boolean matches = text.isEmpty() ? mine.contains(place[0])
                        : (place[0] + " " + place[1]).toLowerCase().contains(text);
                if (matches)
                    points.add(wayPoint(type, (String) place[0], (String) place[1], (double) place[2], (double) place[3], mine.contains(place[0])));
            }
        }
        JsonObject element = element("OK", "NOTHING");
        element.add("pickupPoints", points);
        return element;
    }

    private JsonObject addFavorite(String deviceId, JsonObject body) {
        favorites.computeIfAbsent(deviceId, id -> new HashSet<>()).add(title(body.getAsJsonObject("favorite")));
        return element("OK", "NOTHING");
    }

    private JsonObject deleteFavorite(String deviceId, JsonObject body) {
        favorites.getOrDefault(deviceId, new HashSet<>()).remove(title(body.getAsJsonObject("favorite")));
        return element("OK", "NOTHING");
    }

    /**
     * START_POLLING once the user has an order. Otherwise the cars within 5 km of the position,
     * nearest first with their time to it at 30 km/h: three cars that each drive a 300 m circle
     * round a place, a step further at every poll.
     */
    private JsonObject pollCars(String deviceId, JsonObject body) {
        if (orders.containsKey(deviceId) && STAGES.contains(orders.get(deviceId).get("status").getAsString()))
            return element("OK", "START_POLLING");
        carTick++;
        JsonObject at = body.getAsJsonObject("location");
        double lat = at.get("lat").getAsDouble(), lng = at.get("lng").getAsDouble();
        List<JsonObject> cars = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            double angle = carTick * 0.2 + i * 2;
            double carLat = (double) PLACES[i][2] + 300 * Math.sin(angle) / 111320;
            double carLng = (double) PLACES[i][3] + 300 * Math.cos(angle) / (111320 * Math.cos(Math.toRadians(carLat)));
            double metres = distance(lat, lng, carLat, carLng);
            if (metres < 5000) {
                JsonObject car = new JsonObject();
                car.addProperty("id", i + 1);
                JsonObject position = new JsonObject();
                position.add("location", location(carLat, carLng));
                position.addProperty("direction", (360 - Math.toDegrees(angle)) % 360);
                car.add("position", position);
                car.add("distance", distance(metres));
                cars.add(car);
            }
        }
        cars.sort(Comparator.comparingLong(car -> car.getAsJsonObject("distance").get("estimatedTimeSec").getAsLong()));
        JsonObject element = element("OK", "NOTHING");
        element.add("cars", gson.toJsonTree(cars));
        return element;
    }

    /**
     * The route through the way points: straight lines, 30 km/h, priced 3.00 plus 1.20 a km, as a
     * range up to a fifth more.
     */
    private JsonObject getRoute(String deviceId, JsonObject body) {
        JsonArray stops = body.getAsJsonArray("wayPoints");
        JsonArray line = new JsonArray();
        double metres = 0;
        for (int i = 0; i < stops.size(); i++) {
            JsonObject at = stops.get(i).getAsJsonObject().getAsJsonObject("address").getAsJsonObject("location");
            line.add(at);
            if (i > 0) {
                JsonObject from = line.get(i - 1).getAsJsonObject();
                metres += distance(from.get("lat").getAsDouble(), from.get("lng").getAsDouble(), at.get("lat").getAsDouble(), at.get("lng").getAsDouble());
            }
        }
        double price = 3 + 1.2 * metres / 1000;
        JsonArray prices = new JsonArray();
        for (double value : new double[]{price, price * 1.2}) {
            JsonObject p = new JsonObject();
            p.addProperty("formatted", String.format(Locale.ROOT, "%.2f", value));
            p.addProperty("fracture", 2);
            p.addProperty("price", Math.round(value * 100) / 100.0);
            prices.add(p);
        }
        JsonObject route = new JsonObject();
        route.add("distance", distance(metres));
        route.add("route", line);
        route.add("stops", stops);
        JsonObject element = element("OK", "NOTHING");
        element.add("prices", prices);
        element.add("route", route);
        return element;
    }

    /**
     * Keeps the order (way points, options, payment); the car poll then starts the tracking. An
     * order for a later time is a preorder instead: its route, price range, car type (the selected
     * "Car type" option) and payment ("ONBOARD" is cash in the taxi, "ONBOARD_CASH") are kept.
     */
    private JsonObject orderTaxi(String deviceId, JsonObject body) {
        JsonObject advanced = body.getAsJsonObject("advanced").deepCopy();
        if (!advanced.has("time") || advanced.getAsJsonObject("time").get("time").getAsLong() <= System.currentTimeMillis() / 1000) {
            body.addProperty("status", "SEARCHING");
            body.addProperty("polls", 0);
            body.addProperty("placedAt", System.currentTimeMillis() / 1000);
            orders.put(deviceId, body);
            return element("OK", "NOTHING");
        }
        for (JsonElement option : advanced.getAsJsonArray("orderOptions")) {
            if ("Car type".equals(option.getAsJsonObject().get("title").getAsString())) {
                JsonObject carType = new JsonObject();
                carType.add("type", option.getAsJsonObject().getAsJsonArray("values").get(option.getAsJsonObject().get("selected").getAsInt()));
                advanced.add("carType", carType);
            }
        }
        if (advanced.has("payment") && "ONBOARD".equals(advanced.get("payment").getAsString()))
            advanced.addProperty("payment", "ONBOARD_CASH");
        JsonObject preorder = new JsonObject();
        preorder.add("advanced", advanced);
        JsonObject routed = getRoute(deviceId, body);
        preorder.add("route", routed.get("route"));
        preorder.add("price", routed.get("prices"));
        preorders.computeIfAbsent(deviceId, d -> new ArrayList<>()).add(preorder);
        return element("OK", "NOTHING");
    }


    /**
     * The user's order, moved on by this poll: START_POLLING with its polling while it runs,
     * NOTHING with it once it waits for its rating, RESTART once cancelled, NOTHING without one.
     */
    private JsonObject pollOrder(String deviceId, JsonObject body) {
        JsonObject order = orders.get(deviceId);
        if (order == null)
            return element("OK", "NOTHING");
        String status = order.get("status").getAsString();
        if (status.equals("CANCELLED"))
            return element("OK", "RESTART");
        int polls = order.get("polls").getAsInt() + 1;
        int stage = STAGES.indexOf(status);
        if (polls > STAGE_POLLS && stage >= 0 && stage < STAGES.size() - 1) {
            status = STAGES.get(stage + 1);
            polls = 1;
        }
        order.addProperty("status", status);
        order.addProperty("polls", polls);
        JsonObject element = element("OK", status.equals("RATE") ? "NOTHING" : "START_POLLING");
        element.add("polling", polling(deviceId, order));
        return element;
    }

    /**
     * The order as GsonPolling. The car comes from 1 km north to the pickup while allocated,
     * waits there, then drives to the destination, a step at each poll. Its price is the route's
     * (see getRoute), a fifth off once the user has redeemed a promo code.
     */
    private JsonObject polling(String deviceId, JsonObject order) {
        String status = order.get("status").getAsString();
        JsonArray stops = order.getAsJsonArray("wayPoints"), line = line(stops, 0);
        double[] pickup = at(line.get(0)), end = at(line.get(line.size() - 1));
        double[] from = pickup, to = pickup;
        if (status.equals("ALLOCATED"))
            from = new double[]{pickup[0] + 0.009, pickup[1]};
        else if (status.equals("ONGOING"))
            to = end;
        else if (status.equals("PAYMENT_REQUEST") || status.equals("RATE"))
            from = to = end;
        double done = Math.min(1, order.get("polls").getAsDouble() / STAGE_POLLS);
        double[] car = {from[0] + (to[0] - from[0]) * done, from[1] + (to[1] - from[1]) * done};
        JsonArray route = new JsonArray();
        route.add(location(car[0], car[1]));
        route.addAll(line(stops, started(status) ? 1 : 0));
        double toUser = distance(car[0], car[1], pickup[0], pickup[1]);
        JsonObject polling = new JsonObject();
        polling.addProperty("status", status);
        polling.add("stops", stops);
        polling.add("route", route);
        polling.add("cars", new JsonArray());
        if (!status.equals("SEARCHING")) {
            JsonObject position = new JsonObject();
            position.add("location", location(car[0], car[1]));
            position.addProperty("direction", 0);
            JsonObject taxi = new JsonObject();
            taxi.addProperty("id", 1);
            taxi.add("position", position);
            taxi.add("distance", distance(toUser));
            polling.getAsJsonArray("cars").add(taxi);
            JsonObject taxiInfo = JsonParser.parseString(TAXI).getAsJsonObject();
            taxiInfo.getAsJsonObject("car").addProperty("imageUrl", url() + "images/car.png");
            taxiInfo.getAsJsonObject("driver").addProperty("imageUrl", url() + "images/driver.png");
            polling.add("taxiInfo", taxiInfo);
        }
        double km = metres(line) / 1000, price = 3 + 1.2 * km;
        JsonArray items = new JsonArray();
        items.add(priceItem("Base fare", 3));
        items.add(priceItem(String.format(Locale.ROOT, "%.1f km", km), 1.2 * km));
        polling.add("price", prices(price));
        if (!redeemedCodes.getOrDefault(deviceId, new ArrayList<>()).isEmpty()) {
            items.add(priceItem("Promo code", -price / 5));
            polling.add("discountPrice", prices(price - price / 5));
        }
        JsonObject priceDetails = new JsonObject();
        priceDetails.add("items", items);
        polling.add("priceDetails", priceDetails);
        polling.addProperty("hideCancel", started(status));
        polling.add("distanceToUser", distance(toUser));
        polling.add("distanceToDestination", distance(metres(route)));
        return polling;
    }

    /** The ride has begun: it can no longer be cancelled. */
    private static boolean started(String status) {
        return STAGES.indexOf(status) >= STAGES.indexOf("ONGOING") || status.equals("RATE");
    }

    /** A GsonLocation as latitude, longitude. */
    private static double[] at(JsonElement location) {
        return new double[]{location.getAsJsonObject().get("lat").getAsDouble(), location.getAsJsonObject().get("lng").getAsDouble()};
    }

    /** The locations of the way points from the given one on. */
    private static JsonArray line(JsonArray stops, int from) {
        JsonArray line = new JsonArray();
        for (int i = from; i < stops.size(); i++)
            line.add(stops.get(i).getAsJsonObject().getAsJsonObject("address").get("location"));
        return line;
    }

    /** Metres along the locations in straight lines. */
    private static double metres(JsonArray line) {
        double metres = 0;
        for (int i = 1; i < line.size(); i++) {
            double[] from = at(line.get(i - 1)), to = at(line.get(i));
            metres += distance(from[0], from[1], to[0], to[1]);
        }
        return metres;
    }

    /** A GsonPrice[] of one price. */
    private static JsonArray prices(double value) {
        JsonArray prices = new JsonArray();
        prices.add(priceItem(null, value).get("price"));
        return prices;
    }

    /** A GsonPriceDetailsItem: title and GsonPrice. */
    private static JsonObject priceItem(String title, double value) {
        JsonObject price = new JsonObject();
        price.addProperty("formatted", String.format(Locale.ROOT, "%.2f", value));
        price.addProperty("fracture", 2);
        price.addProperty("price", Math.round(value * 100) / 100.0);
        JsonObject item = new JsonObject();
        item.addProperty("title", title);
        item.add("price", price);
        return item;
    }

    /** The adverts in turn, one at each call: its image (LINK), title (TEXT) and text (COMMENT). */
    private JsonObject getAdvert(String deviceId, JsonObject body) {
        String[] advert = ADVERTS[advertTick++ % ADVERTS.length];
        JsonArray adverts = new JsonArray();
        String[][] items = {{"LINK", url() + "images/" + advert[0] + ".png"}, {"TEXT", advert[1]}, {"COMMENT", advert[2]}};
        for (String[] item : items) {
            JsonObject part = new JsonObject();
            part.addProperty("type", item[0]);
            part.addProperty("content", item[1]);
            adverts.add(part);
        }
        JsonObject element = element("OK", "NOTHING");
        element.add("adverts", adverts);
        return element;
    }

    /** Counts the user's calls to the driver in the order. */
    private JsonObject saveDriverCalled(String deviceId, JsonObject body) {
        JsonObject order = orders.get(deviceId);
        if (order == null)
            return error("No order");
        order.addProperty("driverCalls", order.has("driverCalls") ? order.get("driverCalls").getAsInt() + 1 : 1);
        return element("OK", "NOTHING");
    }

    /** The question before a cancel, which tells whether a driver is already on the way. */
    private JsonObject cancelOrderInfo(String deviceId, JsonObject body) {
        JsonObject order = orders.get(deviceId);
        if (order == null)
            return error("No order");
        String text = order.get("status").getAsString().equals("SEARCHING") ? "No driver has taken your order yet."
                : "Your driver is already on the way.";
        JsonObject element = element("OK", "NOTHING");
        element.add("Message", gson.toJsonTree(message("CONFIRM", "Cancel the order?", text + " Do you want to cancel it?")));
        return element;
    }

    /** Cancels the order until the ride begins; the app then starts over (RESTART). */
    private JsonObject cancelOrder(String deviceId, JsonObject body) {
        JsonObject order = orders.get(deviceId);
        if (order == null || started(order.get("status").getAsString()))
            return error("The order cannot be cancelled");
        order.addProperty("status", "CANCELLED");
        return element("OK", "RESTART");
    }

    /**
     * Pays the ride that waits for its payment. CANCELED: the user pays the driver instead. A card
     * payment is refused unless rides are paid (payRides).
     */
    private JsonObject payment(String deviceId, JsonObject body) {
        JsonObject order = orders.get(deviceId);
        if (order == null || !order.get("status").getAsString().equals("PAYMENT_REQUEST"))
            return error("No ride to pay");
        if (!ridesPaid && !body.getAsJsonObject("paymentInfo").get("status").getAsString().equals("CANCELED")) {
            JsonObject element = element("ERROR", "NOTHING");
            element.add("Message", gson.toJsonTree(message("TOAST", null, "The payment was refused.")));
            return element;
        }
        finishRide(deviceId, order);
        return element("OK", "NOTHING");
    }

    /** Keeps the paid ride in the user's finished rides; the order then waits for its rating. */
    private void finishRide(String deviceId, JsonObject order) {
        order.addProperty("status", "RATE");
        JsonObject polling = polling(deviceId, order);
        JsonObject route = new JsonObject();
        route.add("route", line(order.getAsJsonArray("wayPoints"), 0));
        route.add("distance", distance(metres(route.getAsJsonArray("route"))));
        route.add("stops", order.get("wayPoints"));
        JsonObject ride = new JsonObject();
        ride.add("time", gson.toJsonTree(Map.of("time", order.get("placedAt").getAsLong())));
        ride.add("endTime", gson.toJsonTree(Map.of("time", System.currentTimeMillis() / 1000)));
        ride.add("route", route);
        ride.add("price", polling.get("price"));
        ride.add("discountPrice", polling.get("discountPrice"));
        ride.add("taxiInfo", polling.get("taxiInfo"));
        addFinishedRide(deviceId, ride);
    }

    /** Keeps the rating with the user's last ride; that ends the order. */
    private JsonObject sendRating(String deviceId, JsonObject body) {
        List<JsonObject> rides = finishedRides.get(deviceId);
        if (rides == null)
            return error("No ride to rate");
        JsonObject rate = body.getAsJsonObject("rate");
        rides.get(rides.size() - 1).add("rating", rate.get("rating"));
        rides.get(rides.size() - 1).add("comment", rate.get("comment"));
        if (orders.containsKey(deviceId) && orders.get(deviceId).get("status").getAsString().equals("RATE"))
            orders.remove(deviceId);
        return element("OK", "NOTHING");
    }

    /** A square photo of one colour, a different one for each name (cars, drivers, adverts). */
    private void image(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(exchange.getRequestURI().getPath().hashCode() & 0xffffff));
        graphics.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    /** The user's preorders and finished rides; lists the user has none of are left out. */
    private JsonObject getRides(String deviceId, JsonObject body) {
        JsonObject rides = new JsonObject();
        if (preorders.containsKey(deviceId))
            rides.add("preorders", gson.toJsonTree(preorders.get(deviceId)));
        if (finishedRides.containsKey(deviceId))
            rides.add("history", gson.toJsonTree(finishedRides.get(deviceId)));
        JsonObject element = element("OK", "NOTHING");
        element.add("rides", rides);
        return element;
    }

    /** A finished ride's invoice: a one-page PDF with its date and price. */
    private void invoice(HttpExchange exchange) throws IOException {
        JsonObject ride;
        synchronized (this) {
            ride = invoicedRides.get(Integer.parseInt(exchange.getRequestURI().getPath().substring("/invoice/".length())));
        }
        String text = String.format(Locale.ROOT, "BT /F1 12 Tf 50 780 Td (Taxi ride of %tF: %s) Tj ET",
                ride.getAsJsonObject("time").get("time").getAsLong() * 1000,
                ride.getAsJsonArray("price").get(0).getAsJsonObject().get("formatted").getAsString());
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Resources<</Font<</F1 4 0 R>>>>/Contents 5 0 R>>",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>",
                "<</Length " + text.length() + ">>stream\n" + text + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        byte[] bytes = pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", "application/pdf");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject wayPoint(String type, String title, String info, double lat, double lng, boolean favorite) {
        JsonObject detailed = new JsonObject();
        detailed.addProperty("title", title);
        detailed.addProperty("info", info);
        JsonObject formatted = new JsonObject();
        formatted.addProperty("address", title);
        JsonObject address = new JsonObject();
        address.add("formattedAddress", formatted);
        address.add("location", location(lat, lng));
        address.add("detailedAddress", detailed);
        address.addProperty("isFavorite", favorite);
        JsonObject point = new JsonObject();
        point.add("address", address);
        point.addProperty("type", type);
        return point;
    }

    private static String title(JsonObject wayPoint) {
        return wayPoint.getAsJsonObject("address").getAsJsonObject("detailedAddress").get("title").getAsString();
    }

    private static JsonObject location(double lat, double lng) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", lat);
        location.addProperty("lng", lng);
        return location;
    }

    /** A GsonDistance: the metres as text and the time at 30 km/h. */
    private static JsonObject distance(double metres) {
        JsonObject distance = new JsonObject();
        distance.addProperty("distanceFormatted", String.format(Locale.ROOT, "%.1f km", metres / 1000));
        distance.addProperty("estimatedTimeSec", Math.round(metres / (30 / 3.6)));
        return distance;
    }

    /** Metres between two positions (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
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
            // a ride paid with the card is over
            if (!payment.get("registration").getAsBoolean() && orders.containsKey(deviceId)
                    && orders.get(deviceId).get("status").getAsString().equals("PAYMENT_REQUEST"))
                finishRide(deviceId, orders.get(deviceId));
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
                if (!emptyReplies.remove(name)) {
                    elements.add(element);
                }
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
        return new SecretKeySpec(HashUtils.deriveKey(signingKey).getBytes(StandardCharsets.UTF_8), "HS256");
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
