/*
 * Stores the app's settings and user profile in the default SharedPreferences through static
 * getters and setters that all go through one lazily created instance. Each setter commits with
 * apply(), which writes to disk asynchronously while the in-memory value is visible at once to the
 * next getter. Reads fall back to fixed defaults when a key is absent: null for the URL, API key,
 * push token and back card, empty strings for the profile fields, false for the notification and
 * Adyen flags, and 0 for the SMS countdown start time.
 */
package app.taxi.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zalvitor.taxidriver.orderapp.App;

import java.util.UUID;

public class AppPrefs {

    /**
     * Changing any key string orphans values already saved under the old name, so the getters
     * would return their defaults.
     */
    private static final String PARAM_URL = "url";
    private static final String PARAM_KEY = "key";
    private static final String PARAM_FIRST_RUN = "fr";
    private static final String PARAM_UID = "uid";
    private static final String PARAM_PUSH_NOTIFICATIONS = "notif";
    private static final String PARAM_MAIL_PUSH_NOTIFICATIONS = "mailnotif";
    private static final String PARAM_PUSH_TOKEN = "pt";
    private static final String PARAM_BACK_CARD = "bck";
    private static final String PARAM_EMAIL = "mail";
    private static final String PARAM_FIRST_NAME = "fname";
    private static final String PARAM_LAST_NAME = "lname";
    private static final String PARAM_PHONE = "phone";
    private static final String KEY_PREORDER_POSITION = "KEY_PREORDER_POSITION";
    private static final String KEY_ADYEN_REGISTRATION = "KEY_ADYEN_REGISTRATION";
    private static final String KEY_ADYEN_REGISTRATION_BANKCARD = "KEY_ADYEN_REGISTRATION_BANKCARD";
    private static final String KEY_ADYEN_RESULT_REGISTRATION = "KEY_ADYEN_RESULT_REGISTRATION";
    private static final String KEY_SMS_VERIFICATION_COUNTDOWN_START_TIME = "KEY_SMS_VERIFICATION_COUNTDOWN_START_TIME";
    private static final String KEY_TAXICARD_HCE = "KEY_TAXICARD_HCE";
    private static final String KEY_HELP_TERMS_AND_CONDITIONS_URL = "KEY_HELP_TERMS_AND_CONDITIONS_URL";

    private static final String KEY_NOTIFICATION_SETTINGS_FIRST_PROMPT = "KEY_NOTIFICATION_SETTINGS_FIRST_PROMPT";

    private final SharedPreferences prefs;
    /**
     * Created on first use by initInstance and kept for the rest of the process; every static
     * accessor goes through it.
     */
    private static AppPrefs instance;

    public static String getUrl() {
        return getString(PARAM_URL);
    }

    public static void setUrl(String url) {
        putString(PARAM_URL, url);
    }

    public static String getApiKey() {
        return getString(PARAM_KEY);
    }

    public static void setApiKey(String key) {
        putString(PARAM_KEY, key);
    }

    /**
     * Returns true only on the first call ever made against this storage, and writes false so
     * every later call, across restarts, returns false.
     */
    public static boolean consumeFirstRun() {
        boolean first = getInstance().prefs.getBoolean(PARAM_FIRST_RUN, true);
        if (first) {
            // Writing only while the flag is still true avoids an extra write on every later call.
            getInstance().prefs.edit().putBoolean(PARAM_FIRST_RUN, false).apply();
        }
        return first;
    }

    /**
     * An empty stored id, which clearUid leaves behind, counts as missing, so the next call
     * creates and saves a fresh random UUID.
     */
    public static String getOrCreateUid() {
        String uid = getString(PARAM_UID);
        if (TextUtils.isEmpty(uid)) {
            uid = UUID.randomUUID().toString();
            putString(PARAM_UID, uid);
        }
        return uid;
    }

    public static void clearUid() {
        // Stores an empty string rather than removing the key; getOrCreateUid treats both the
        // same.
        putString(PARAM_UID, "");
    }

    public static boolean isNotificationsEnabled() {
        return getInstance().prefs.getBoolean(PARAM_PUSH_NOTIFICATIONS, false);
    }

    public static boolean isMailNotificationsEnabled() {
        return getInstance().prefs.getBoolean(PARAM_MAIL_PUSH_NOTIFICATIONS, false);
    }

    public static void setNotificationsEnabled(boolean enabled) {
        getInstance().prefs.edit().putBoolean(PARAM_PUSH_NOTIFICATIONS, enabled).apply();
    }

    public static void setMailNotificationsEnabled(boolean enabled) {
        getInstance().prefs.edit().putBoolean(PARAM_MAIL_PUSH_NOTIFICATIONS, enabled).apply();
    }
    /**
     * The three Adyen flags are independent keys; setting one does not change the others.
     */
    public static void setAdyenRegistered(boolean adyenRegistered) {
        putBoolean(KEY_ADYEN_REGISTRATION, adyenRegistered);
    }
    public static void setAdyenBankcardRegistered(boolean adyenRegistered) {
        putBoolean(KEY_ADYEN_REGISTRATION_BANKCARD, adyenRegistered);
    }
    public static void setAdyenResultRegistered(boolean adyenRegistered) {
        putBoolean(KEY_ADYEN_RESULT_REGISTRATION, adyenRegistered);
    }
    public static boolean isAdyenRegistered() {
        return getInstance().prefs.getBoolean(KEY_ADYEN_REGISTRATION, false);
    }
    public static boolean isAdyenBankcardRegistered() {
        return getInstance().prefs.getBoolean(KEY_ADYEN_REGISTRATION_BANKCARD, false);
    }
    public static boolean isAdyenResultRegistered() {
        return getInstance().prefs.getBoolean(KEY_ADYEN_RESULT_REGISTRATION, false);
    }

    public static String getPushToken() {
        return getInstance().prefs.getString(PARAM_PUSH_TOKEN, null);
    }

    public static void setPushToken(String token) {
        putString(PARAM_PUSH_TOKEN, token);
    }

    public static String getBackCard() {
        return getInstance().prefs.getString(PARAM_BACK_CARD, null);
    }

    public static void setBackCard(String cardId) {
        // An empty or null card id removes the key, so getBackCard then returns null rather than
        // an empty string.
        if (TextUtils.isEmpty(cardId)) getInstance().prefs.edit().remove(PARAM_BACK_CARD).apply();
        else putString(PARAM_BACK_CARD, cardId);
    }

    public static void setMail(String s) {
        putString(PARAM_EMAIL, s);
    }

    public static String getMail() {
        return getInstance().prefs.getString(PARAM_EMAIL, "");
    }

    public static void setFirstName(String s) {
        putString(PARAM_FIRST_NAME, s);
    }

    public static String getFirstName() {
        return getInstance().prefs.getString(PARAM_FIRST_NAME, "");
    }

    public static void setLastName(String s) {
        putString(PARAM_LAST_NAME, s);
    }

    public static String getLastName() {
        return getInstance().prefs.getString(PARAM_LAST_NAME, "");
    }

    /** The name the user goes by: first and last name. */
    public static String getProfileName() {
        // Joins with one space and trims, so a missing part leaves no stray space: first name
        // "Ann" with an empty last name gives "Ann", and two empty names give "".
        return (getFirstName() + " " + getLastName()).trim();
    }

    public static void setPhone(String s) {
        putString(PARAM_PHONE, s);
    }

    public static String getPhone() {
        return getInstance().prefs.getString(PARAM_PHONE, "");
    }

    public static String getPreorderPosition() {
        return getInstance().prefs.getString(KEY_PREORDER_POSITION, "");
    }

    public static void setPreorderPosition(String position) {
        putString(KEY_PREORDER_POSITION, position);
    }

    public static long getSmsCountdownStartTime() {
        return getInstance().prefs.getLong(KEY_SMS_VERIFICATION_COUNTDOWN_START_TIME, 0);
    }

    public static void setSmsCountdownStartTime(long time) {
        putLong(KEY_SMS_VERIFICATION_COUNTDOWN_START_TIME, time);
    }

    public static void setTaxicardHce(String json) {
        // Uses the same removal rule as setBackCard, but getTaxicardHce then returns "" because
        // its default is empty.
        if (TextUtils.isEmpty(json))
            getInstance().prefs.edit().remove(KEY_TAXICARD_HCE).apply();
        else
            putString(KEY_TAXICARD_HCE, json);
    }

    /**
     * Returns the JSON string exactly as stored; parsing is left to the caller.
     */
    public static String getTaxicardHce() {
        return getInstance().prefs.getString(KEY_TAXICARD_HCE, "");
    }

    public static void setHelpTermsUrl(String url){
        putString(KEY_HELP_TERMS_AND_CONDITIONS_URL, url);
    }

    public static String getHelpTermsUrl(){
        return getInstance().prefs.getString(KEY_HELP_TERMS_AND_CONDITIONS_URL, "");
    }

    /**
     * The key defaults to true, so storing false here makes isFirstNotificationPrompt return false
     * from now on.
     */
    public static void markFirstNotificationPromptShown(){
        getInstance().prefs.edit().putBoolean(KEY_NOTIFICATION_SETTINGS_FIRST_PROMPT, false).apply();
    }

    public static boolean isFirstNotificationPrompt(){
        return getInstance().prefs.getBoolean(KEY_NOTIFICATION_SETTINGS_FIRST_PROMPT, true);
    }

    /**
     * The optional varargs supply a default; with none, the default is null, so getUrl and
     * getApiKey return null until they are set.
     */
    private static String getString(String key, String... def) {
        return getInstance().prefs.getString(key, def.length == 0 ? null : def[0]);
    }

    private static void putString(String key, String value) {
        getInstance().prefs.edit().putString(key, value).apply();
    }

    private static void putBoolean(String key, boolean value) {
        getInstance().prefs.edit().putBoolean(key, value).apply();
    }

    private static void putLong(String key, long value) {
        getInstance().prefs.edit().putLong(key, value).apply();
    }

    /**
     * Takes the application context so the stored preferences object does not keep a reference to
     * an activity.
     */
    private AppPrefs(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Always passes the App instance, so the first call fixes the context used for the lifetime of
     * the instance.
     */
    public static AppPrefs getInstance() {
        return initInstance(App.getInstance());
    }

    /**
     * Synchronized so that two threads calling getInstance at once cannot create two instances.
     */
    private synchronized static AppPrefs initInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context);
        }
        return instance;
    }
}
