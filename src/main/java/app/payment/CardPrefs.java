/*
 * Checks whether the device and its NFC state allow card emulation, and sends the user to the NFC
 * settings when they do not. It stores or clears the chosen card in AppPrefs as a small JSON
 * object. The static methods need no instance. setCard and clearCard are called through the
 * singleton, and getCardNumber reads back the text that setCard wrote.
 */
package app.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.taxi.util.AppPrefs;

/**
 * The taxi card the phone emulates at the taxi's NFC reader (host card emulation). The chosen
 * card is kept in AppPrefs' taxi-card HCE entry as JSON {"number": card mask}.
 */
public class CardPrefs {
    private static CardPrefs instance;

    public static synchronized CardPrefs getInstance() {
        if (instance == null) {
            instance = new CardPrefs();
        }
        return instance;
    }

    /** Whether the device can emulate a card at all. */
    public static boolean isSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
    }

    /** Whether a card can be emulated now: NFC is switched on. */
    public static boolean isAvailable(Context context) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(context);
        // getDefaultAdapter returns null on a device without NFC, which counts as unavailable
        // here.
        return nfcAdapter != null && nfcAdapter.isEnabled();
    }

    /** Opens the system NFC settings, where the user switches NFC on. */
    public static void requestActivation(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
    }

    /** The card number kept in the given HCE entry, or null when none is kept. */
    public static String getCardNumber(String json) {
        // Both null and "" mean no card. clearCard writes "", so a cleared entry reads back as
        // null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonParser.parseString(json).getAsJsonObject().get("number").getAsString();
    }

    public void setCard(Context context, String number) {
        JsonObject json = new JsonObject();
        // For the number "1234" the entry becomes {"number":"1234"}, which getCardNumber turns
        // back into "1234".
        json.addProperty("number", number);
        AppPrefs.setTaxicardHce(json.toString());
    }

    public void clearCard(Context context) {
        AppPrefs.setTaxicardHce("");
    }
}
