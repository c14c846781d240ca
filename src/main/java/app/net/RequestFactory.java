/*
 * Builds the request messages ApiClient sends and formats payment, price and time values for
 * display. Almost every message builder starts from createUserId, which pairs the stored or newly
 * created uid with the saved language, with English as the default. As a result, each builder
 * reads preferences and the application context at the moment it is called. The remaining methods
 * are static helpers for payment labels, prices, times and JSON output.
 */
package app.net;

import app.res.StyleIds;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAdvanced;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAttrCode;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonCard;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonEcard;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonFormattedAddress;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonLocation;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPaymentInfo;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPhoneNumber;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPrice;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonRate;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonSmsCode;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonTime;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUser;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserId;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonVoucherCode;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonWayPoint;
import com.zalvitor.taxidriver.orderapp.gson.element.MyGson;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestAttrCodeRegistration;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestCancelOrder;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestComment;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestDeleteBankcard;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestEcardRegistration;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestGetPickupPointsFromLocation;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestGetPickupPointsFromString;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestGetRoute;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestGetSms;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestGetUnregisteredTaxiCards;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestGetUser;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestOrderTaxi;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestPayment;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestPollCars;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestRate;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestRegisterUser;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestSendSms;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestVoucherCodeRegistration;

import java.text.DateFormat;
import java.util.List;
import java.util.Locale;

import app.card.Card;
import app.taxi.util.AppPrefs;
import app.taxi.util.LatLngPoint;
import app.taxi.util.LocaleHelper;

public abstract class RequestFactory {
    static GsonRequestOrderTaxi createOrderTaxiRequest(GsonWayPoint[] waypoints, GsonAdvanced advanced, GsonPaymentInfo paymentInfo) {
        return new GsonRequestOrderTaxi(RequestFactory.createUserId(), waypoints, advanced, paymentInfo);
    }

    static GsonRequestRegisterUser createRegisterUserRequest(GsonUser user) {
        return new GsonRequestRegisterUser(RequestFactory.createUserId(), user);
    }

    static GsonRequestSendSms createSendSmsRequest(String phone, String smsCode) {
        return new GsonRequestSendSms(RequestFactory.createUserId(), new GsonPhoneNumber(phone), new GsonSmsCode(smsCode));
    }

    static GsonRequestGetUser createGetUserRequest() {
        return new GsonRequestGetUser(RequestFactory.createUserId());
    }

    public static GsonRequestComment createCommentRequest(String orderId, String comment) {
        return new GsonRequestComment(RequestFactory.createUserId(), orderId, comment);
    }

    public static MyGson createAttrCodeRequest(String code) {
        return new GsonRequestAttrCodeRegistration(RequestFactory.createUserId(), new GsonAttrCode(code));
    }

    /**
     * Returns a new, unconfigured builder on each call; toJson adds its own options on top.
     */
    public static GsonBuilder createGsonBuilder() {
        return new GsonBuilder();
    }

    public static MyGson createCancelOrderRequest(Integer orderId) {
        return new GsonRequestCancelOrder(RequestFactory.createUserId(), orderId);
    }

    public static MyGson createDeleteBankcardRequest(GsonPaymentInfo paymentInfo) {
        return new GsonRequestDeleteBankcard(RequestFactory.createUserId(), paymentInfo);
    }

    public static MyGson createEcardRequest(String number, String pin, boolean attachToUser) {
        return new GsonRequestEcardRegistration(RequestFactory.createUserId(), new GsonEcard(number, pin, attachToUser));
    }

    /**
     * The status is always OK here; cancelledPaymentInfo is the CANCELED counterpart, with every
     * other field null.
     */
    public static GsonPaymentInfo createPaymentInfo(String type, String token, String mask, String expiry) {
        return new GsonPaymentInfo("OK", type, token, mask, expiry);
    }

    public static MyGson createPaymentRequest(GsonPaymentInfo paymentInfo) {
        return new GsonRequestPayment(RequestFactory.createUserId(), paymentInfo);
    }

    public static GsonPaymentInfo cancelledPaymentInfo() {
        return new GsonPaymentInfo("CANCELED", null, null, null, null);
    }

    /**
     * A null or empty value, and any value other than ONLINE or ONBOARD_CASH, gives null, so
     * callers must handle a missing label.
     */
    public static String getPaymentMethodLabel(Context context, String paymentMethod) {
        if (TextUtils.isEmpty(paymentMethod)) {
            return null;
        }
        switch (paymentMethod) {
            case "ONLINE":
                return context.getString(StyleIds.ONLINE);
            case "ONBOARD_CASH":
                return context.getString(StyleIds.ONBOARD_CASH);
            default:
                return null;
        }
    }

    public static MyGson createPickupPointsFromLocationRequest(LatLngPoint position) {
        return new GsonRequestGetPickupPointsFromLocation(RequestFactory.createUserId(), new GsonLocation(position));
    }

    public static MyGson createPickupPointsFromStringRequest(String pickupQuery) {
        return new GsonRequestGetPickupPointsFromString(RequestFactory.createUserId(), new GsonFormattedAddress(pickupQuery));
    }

    /**
     * No prices gives the localized unknown-price text, and exactly one gives its formatted string
     * trimmed. With two or more, a range is built from the first two entries only; any further
     * entries are ignored.
     */
    public static String formatPrice(GsonPrice[] prices) {
        if (prices == null || prices.length == 0) {
            return App.getAppContext().getString(StyleIds.price_unknown);
        }
        if (prices.length == 1) {
            return prices[0].getFormatted().trim();
        }
        // Builds a "<min> - <max>" pattern using the first price's fraction digits
        return String.format(Locale.getDefault(), String.format(Locale.getDefault(), "%%.%df - %s", prices[0].getFracture(), prices[1].getFormatted().trim()), prices[0].getPrice());
    }

    /**
     * Same as formatPrice, except that a null or empty array gives an empty string instead of the
     * unknown-price text.
     */
    public static String formatPriceOrEmpty(GsonPrice[] prices) {
        if (prices == null || prices.length == 0) {
            return "";
        }
        return formatPrice(prices);
    }

    /**
     * Evaluated again for every message, so a changed language preference applies to the very next
     * request.
     */
    public static GsonUserId createUserId() {
        return new GsonUserId(AppPrefs.getOrCreateUid(), LocaleHelper.getSavedLanguage(App.getAppContext(), Locale.ENGLISH.getLanguage()));
    }

    static GsonRequestGetSms createGetSmsRequest(String number) {
        return new GsonRequestGetSms(RequestFactory.createUserId(), new GsonPhoneNumber(number));
    }

    static GsonRequestPollCars createPollCarsRequest(LatLngPoint position) {
        return new GsonRequestPollCars(RequestFactory.createUserId(), position);
    }

    static MyGson createRateRequest(int rating, String comment) {
        return new GsonRequestRate(RequestFactory.createUserId(), new GsonRate(rating, comment));
    }

    public static GsonRequestGetRoute createGetRouteRequest(GsonWayPoint[] waypoints, GsonAdvanced advanced) {
        return new GsonRequestGetRoute(RequestFactory.createUserId(), waypoints, advanced);
    }

    /**
     * HTML escaping is turned off, so characters such as < and & stay literal in the JSON.
     */
    public static String toJson(MyGson object) {
        return createGsonBuilder().disableHtmlEscaping().create().toJson(object);
    }

    /**
     * A MEDIUM date and a SHORT time, both in the default locale; time must be non-null.
     */
    public static String formatTime(GsonTime time) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(time.getTimeInMillis());
    }

    /**
     * cards is a raw List cast to List<Card>, so any non-Card element throws ClassCastException.
     * The array is sized from cards.size(), so an empty list sends an empty array.
     */
    public static MyGson createUnregisteredCardsRequest(List cards) {
        GsonCard[] list = new GsonCard[cards.size()];
        int i = 0;
        for (Card card : (List<Card>) cards) {
            list[i++] = new GsonCard(card.getType(), card.getMask(), card.getExp(), card.getToken());
        }
        return new GsonRequestGetUnregisteredTaxiCards(RequestFactory.createUserId(), list);
    }

    /**
     * Builds the same GsonRequestGetUser body as createGetUserRequest.
     */
    static GsonRequestGetUser createGetUserProfilesRequest() {
        return new GsonRequestGetUser(RequestFactory.createUserId());
    }

    public static MyGson createVoucherRegistrationRequest(String code) {
        return new GsonRequestVoucherCodeRegistration(RequestFactory.createUserId(), new GsonVoucherCode(code));
    }

    /**
     * Returns true for any non-empty array; reading the first price throws NullPointerException if
     * that entry is null.
     */
    public static boolean hasPrice(GsonPrice[] prices) {
        if (prices == null || prices.length == 0) {
            return false;
        }
        prices[0].getPrice();
        return true;
    }
}
