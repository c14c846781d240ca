/*
 * Tests the payment screens of ActivityMain against the test server. It covers which tabs the
 * server's payment settings give, how bank and taxi cards are listed, added, deleted and chosen
 * for an order, and the pay sheet. Card data lives both on the server and in the local
 * AppDatabase: saveCard seeds the local table, cards reads it back, and rowTexts reads the masks
 * shown on screen. Before each test the app settings, the card-added flag and the database are
 * reset. After each test the activity is torn down and the database dropped again, so one test's
 * state does not reach the next.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.AppTestBase;
import com.zalvitor.taxidriver.orderapp.R;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPolling;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUser;
import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;
import com.zalvitor.taxidriver.orderapp.ui.activity.SplashScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.card.Card;
import app.taxi.util.AppPrefs;
import app.taxi.util.ServerEvents;
import viewmodel.PreorderViewModel;

public class PaymentScreensTest extends AppTestBase {
    /**
     * The id from AppPrefs under which the user and the server's cards are stored; hasCard checks
     * use it.
     */
    private String deviceId;
    /**
     * Set by startMain; it is null when a test has already dealt with its activity, which
     * closeScreen checks.
     */
    private ActivityController<ActivityMain> controller;

    @Before
    public void signUp() throws Exception {
        // Clears the app settings and the card-added flag held app-wide, runs the main looper's
        // queued tasks, and only then drops the database instance so the next getInstance opens it
        // afresh.
        App.setAppSettings(null);
        ServerEvents.getInstance().setCardAdded(false);
        shadowOf(Looper.getMainLooper()).idle();
        AppDatabase.destroyInstance();
        deviceId = AppPrefs.getOrCreateUid();
        server.registerUser(deviceId, new GsonUser("Ann", "Lee", "ann@example.com", "+4915100000000", null, null));
    }

    @After
    public void closeScreen() {
        if (controller != null) {
            // Pauses, stops and destroys in that order, as Android would, before the database
            // behind the screen is dropped.
            controller.pause().stop().destroy();
        }
        AppDatabase.destroyInstance();
    }

    /**
     * Three settings give two tabs, labelled Bank card and Taxi card, so the CASH entry gets none.
     * The bank card added on the server shows up in the list and is stored locally with its
     * expiry.
     */
    @Test
    public void tabsFollowTheServersSettingsAndBankCardsComeFromTheServer() {
        server.setPaymentSettings("[{\"type\":\"BANKCARD_ADYEN\",\"method\":\"INAPP\",\"detail\":\"registerCardAdyen\"},"
                + "{\"type\":\"CASH\",\"method\":\"URL\"},{\"type\":\"TAXICARD\",\"method\":\"INAPP\"}]");
        server.addCard(deviceId, "BANKCARD_ADYEN", "adyen-1", "xxxx-xxxx-xxxx-0042", "3/2027");
        ActivityMain activity = openPayment();

        TabLayout tabs = activity.findViewById(R.id.paymentTabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Bank card", tabs.getTabAt(0).getText());
        assertEquals("Taxi card", tabs.getTabAt(1).getText());
        waitFor(() -> rowTexts(activity).contains("xxxx-xxxx-xxxx-0042"));
        assertEquals("3/2027", cards(activity).get(0).getExp());
    }

    @Test
    public void theCardListsOpenBesideASettingWithoutATabAndOutliveTheSystemRecreatingThem() {
        // Each settings string leaves one tab: bank card with cash, then taxi card alone. Either
        // way the add button shows, and recreating the activity restarts at the splash.
        for (String settings : new String[]{"[{\"type\":\"BANKCARD\",\"method\":\"URL\"},{\"type\":\"CASH\",\"method\":\"URL\"}]",
                "[{\"type\":\"TAXICARD\",\"method\":\"INAPP\"}]"}) {
            server.setPaymentSettings(settings);
            ActivityMain activity = openPayment();
            assertEquals(1, ((TabLayout) activity.findViewById(R.id.paymentTabs)).getTabCount());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());

            try {
                // openPayment put a new controller in the field for this round, so the recreate
                // hits this round's activity.
                controller.recreate();
            } catch (NullPointerException robolectricOnly) {
                // Robolectric goes on to onStart after onCreate finished the activity (Android skips it).
            }
            assertEquals(SplashScreenActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
            // The recreate has already replaced this round's activity, so the field is cleared and
            // closeScreen skips it.
            controller = null;
        }
    }

    @Test
    public void aBankCardRegisteredOnTheServersPageIsListed() {
        // the bank card's tab is the first, its setting the second
        server.setPaymentSettings("[{\"type\":\"CASH\",\"method\":\"URL\"},{\"type\":\"BANKCARD\",\"method\":\"URL\"}]");
        ActivityMain activity = openPayment();

        // With the URL method the add button goes through the server's registration. The wait
        // passes once the card registered there is listed, and it must be stored as BANKCARD.
        activity.findViewById(R.id.fab).performClick();
        waitFor(() -> rowTexts(activity).contains("xxxx-xxxx-xxxx-1000"));
        assertEquals("BANKCARD", cards(activity).get(0).getType());
    }

    /**
     * With a single TAXICARD setting the tab strip is hidden. After adding a card the screen
     * returns to the payment methods destination, and the locally stored token is one the server
     * knows.
     */
    @Test
    public void anEcardIsRegisteredPolledAndListed() {
        server.setPaymentSettings("[{\"type\":\"TAXICARD\",\"method\":\"INAPP\"}]");
        ActivityMain activity = openPayment();
        assertEquals(View.GONE, activity.findViewById(R.id.paymentTabs).getVisibility());

        addTaxiCard(activity, "6037991234567893");
        waitFor(() -> rowTexts(activity).contains("6037991234567893"));
        assertEquals(R.id.navPaymentMethods, activity.navController.getCurrentDestination().getId());
        assertTrue(server.hasCard(deviceId, cards(activity).get(0).getToken()));
    }

    @Test
    public void aBankCardIsRegisteredThroughDropInWhenTheServerPays() {
        // INAPP with this detail registers the card through the drop-in flow; payAdyenPayments
        // makes the server accept the payments it receives.
        server.setPaymentSettings("[{\"type\":\"BANKCARD_ADYEN\",\"method\":\"INAPP\",\"detail\":\"registerCardAdyen\"}]");
        server.payAdyenPayments();
        ActivityMain activity = openPayment();

        activity.findViewById(R.id.fab).performClick();
        waitFor(() -> rowTexts(activity).contains("xxxx-xxxx-xxxx-1111"));
        assertEquals("BANKCARD_ADYEN", cards(activity).get(0).getType());
    }

    /**
     * A taxi card stored locally but unknown to the server makes the main screen ask to activate
     * it, with the count in the message. Confirming stores the activated card as a second local
     * row, whose token the server knows.
     */
    @Test
    public void theMainScreenActivatesTaxiCardsTheServerDoesNotKnow() {
        saveCard(new Card("old-token", "6037991234567893", "", "TAXICARD", null));
        ActivityMain activity = startMain();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Activate your 1 taxi card(s) for this account?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> cards(activity).size() == 2);
        assertTrue(server.hasCard(deviceId, cards(activity).get(1).getToken()));
    }

    /**
     * This number differs only in its last digit from the one accepted in the other tests. After 3
     * s of looper time the form is still shown and nothing has been stored.
     */
    @Test
    public void anInvalidEcardNumberIsNotSent() {
        server.setPaymentSettings("[{\"type\":\"TAXICARD\",\"method\":\"INAPP\"}]");
        ActivityMain activity = openPayment();

        addTaxiCard(activity, "6037991234567890");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(R.id.addTaxiCardFragment, activity.navController.getCurrentDestination().getId());
        assertTrue(cards(activity).isEmpty());
    }

    /**
     * The card exists on both sides first. The delete button asks for confirmation, and the
     * positive button removes the card from the server, the local table and the list.
     */
    @Test
    public void aDeletedCardGoesOnTheServerAndLocally() {
        server.setPaymentSettings("[{\"type\":\"TAXICARD\",\"method\":\"INAPP\"}]");
        server.addCard(deviceId, "TAXICARD", "taxi-1", "6037991234567893", "");
        saveCard(new Card("taxi-1", "6037991234567893", "", "TAXICARD", null));
        ActivityMain activity = openPayment();
        waitFor(() -> rowTexts(activity).contains("6037991234567893"));

        activity.findViewById(R.id.deleteButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to delete this card?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rowTexts(activity).isEmpty());
        assertFalse(server.hasCard(deviceId, "taxi-1"));
        assertTrue(cards(activity).isEmpty());
    }

    /**
     * There are two tabs, taxi card first and bank card second. Tapping a row while choosing for
     * an order sets the order's payment to ONLINE and selectCardId to the chosen card's local id.
     */
    @Test
    public void choosingACardForAnOrderMakesItsPaymentOnline() {
        server.setPaymentSettings("[{\"type\":\"TAXICARD\",\"method\":\"INAPP\"},"
                + "{\"type\":\"BANKCARD_ADYEN\",\"method\":\"INAPP\",\"detail\":\"registerCardAdyen\"}]");
        server.addCard(deviceId, "TAXICARD", "taxi-1", "6037991234567893", "");
        server.addCard(deviceId, "BANKCARD_ADYEN", "adyen-1", "xxxx-xxxx-xxxx-0042", "3/2027");
        saveCard(new Card("taxi-1", "6037991234567893", "", "TAXICARD", null));
        ActivityMain activity = startMain();
        // The order options screen opens the payment screen when the user picks paying online.
        activity.openPreorderScreen();
        activity.navigateToPayment();
        waitFor(() -> rowTexts(activity).contains("6037991234567893"));

        ((View) activity.findViewById(R.id.cardMask).getParent()).performClick();
        JsonObject order = new Gson().toJsonTree(activity.getViewModel(PreorderViewModel.class).getAdvanced().getValue()).getAsJsonObject();
        assertEquals("ONLINE", order.get("payment").getAsString());
        // The first local row is the taxi card saved above.
        assertEquals(String.valueOf(cards(activity).get(0).getId()), order.get("selectCardId").getAsString());

        // a bank card listed from the server's answer is chosen by the id it was saved under
        ((TabLayout) activity.findViewById(R.id.paymentTabs)).getTabAt(1).select();
        waitFor(() -> rowTexts(activity).contains("xxxx-xxxx-xxxx-0042"));
        activity.findViewById(R.id.cardMask).performClick();
        order = new Gson().toJsonTree(activity.getViewModel(PreorderViewModel.class).getAdvanced().getValue()).getAsJsonObject();
        assertEquals(String.valueOf(AppDatabase.getInstance(activity).cardDao().getByToken("adyen-1").getId()), order.get("selectCardId").getAsString());
    }

    /**
     * A PAYMENT_REQUEST poll with a price of 12.50 makes the pay sheet offer the stored bank card.
     * Pay is disabled while the request runs and enabled again afterwards. The refusal leaves the
     * payment layout up, hides the loading overlay and posts a message whose two parts are
     * separated by a blank line.
     */
    @Test
    public void aBankCardPaymentComesBackUnpaid() {
        saveCard(new Card("adyen-1", "xxxx-xxxx-xxxx-0042", "3/2027", "BANKCARD_ADYEN", ""));
        ActivityMain activity = startMain();
        activity.updatePolling(new Gson().fromJson("{\"status\":\"PAYMENT_REQUEST\",\"price\":[{\"price\":12.5,\"formatted\":\"12.50\"}]}", GsonPolling.class));
        activity.showPaymentSheet();
        View pay = activity.findViewById(R.id.buttonPay);
        assertEquals("xxxx-xxxx-xxxx-0042", ((Spinner) activity.findViewById(R.id.spinnerCards)).getSelectedItem());

        pay.performClick();
        assertFalse(pay.isEnabled());
        waitFor(pay::isEnabled);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.loadingOverlay).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutPayment).getVisibility());
        assertEquals("Refused\n\nNot paid", ServerEvents.getInstance().getMessage().getValue());
    }

    /**
     * Twenty taxi cards are built as 60379912345678 followed by 10 to 29. The first row's number
     * therefore ends in 10, giving 6037991234567810, which AppPrefs must hold once that row's
     * switch is on.
     */
    @Test
    public void theEmulatedCardsSwitchFollowsTheUserAlone() {
        // The phone emulates taxi cards: it can, and NFC is on.
        shadowOf(App.getInstance().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(App.getInstance())).setEnabled(true);
        server.setPaymentSettings("[{\"type\":\"TAXICARD\",\"method\":\"INAPP\",\"enableEmulateCard\":true}]");
        // Running i from 10 to 29 keeps every suffix two digits long, so each number has 16
        // digits.
        for (int i = 10; i < 30; i++) {
            server.addCard(deviceId, "TAXICARD", "taxi-" + i, "60379912345678" + i, "");
            saveCard(new Card("taxi-" + i, "60379912345678" + i, "", "TAXICARD", null));
        }
        ActivityMain activity = openPayment();
        waitFor(() -> !rowTexts(activity).isEmpty());
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        firstSwitch(list).performClick();
        assertEquals("This card will be used to pay.", ShadowToast.getTextOfLatestToast());
        assertTrue(AppPrefs.getTaxicardHce().contains("6037991234567810"));
        // scrolling down and back binds the chosen row again: it stays on, and nothing is chosen anew
        scrollDownAndBack(list);
        assertTrue(firstSwitch(list).isChecked());
        // Still one toast: binding the row again must not switch the card on a second time.
        assertEquals(1, ShadowToast.shownToastCount());

        // switched off, it stays off
        firstSwitch(list).performClick();
        // Switching the card off empties the stored card number.
        assertEquals("", AppPrefs.getTaxicardHce());
        scrollDownAndBack(list);
        assertFalse(firstSwitch(list).isChecked());
        assertEquals("", AppPrefs.getTaxicardHce());
    }

    /** Opens the drawer's payment screen. */
    private ActivityMain openPayment() {
        // The drawer item is fired directly, and the wait ends once the payment tab layout exists.
        ActivityMain activity = startMain();
        activity.binding.navView.getMenu().performIdentifierAction(R.id.navPayment, 0);
        waitFor(() -> activity.findViewById(R.id.paymentTabs) != null);
        return activity;
    }

    /** Signs in as the splash screen does, then starts the main screen. */
    private ActivityMain startMain() {
        signIn();
        controller = Robolectric.buildActivity(ActivityMain.class);
        // setup runs create, start and resume, so the screen is shown when this returns.
        return controller.setup().get();
    }

    /** Types a taxi card number into the add-card form, opened from the taxi card list, and adds it. */
    private void addTaxiCard(ActivityMain activity, String number) {
        // The list's add button opens the add-card form, whose type spinner only exists once
        // navigation has run.
        activity.findViewById(R.id.fab).performClick();
        waitFor(() -> activity.findViewById(R.id.paymentTypeSpinner) != null);
        Spinner type = activity.findViewById(R.id.paymentTypeSpinner);
        // Position 3 of the type spinner is the entry that the assertion below expects to show the
        // taxi card form.
        type.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.taxiCardLayout).getVisibility());
        ((TextView) activity.findViewById(R.id.taxiCardNumber)).setText(number);
        activity.findViewById(R.id.buttonAddCard).performClick();
    }

    /** The switch of the list's first row. */
    private static SwitchCompat firstSwitch(RecyclerView list) {
        // Takes the holder bound at adapter position 0, which is null if that row is not laid out.
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardSwitch);
    }

    /** Scrolls the list to its last row and back to its first, as a fling would. */
    private static void scrollDownAndBack(RecyclerView list) {
        // With 20 cards this scrolls to position 19 and then to 0, idling 1 s after each and
        // waiting until the list stops animating.
        for (int position : new int[] {list.getAdapter().getItemCount() - 1, 0}) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitFor(() -> !list.isAnimating());
        }
    }

    private static void saveCard(Card card) {
        // Goes straight to the DAO with the application context, so a card can be stored before
        // any activity exists.
        AppDatabase.getInstance(App.getInstance()).cardDao().insertAll(card);
    }

    private static List<Card> cards(ActivityMain activity) {
        return AppDatabase.getInstance(activity).cardDao().getAllCards();
    }

    /** The masks the shown card list holds. */
    private static List<String> rowTexts(ActivityMain activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        if (list != null) {
            // Measures and lays the list out by hand at 1080 by 1920 so it creates row views for
            // the current data. Without a layout pass the rows may not exist yet and the list
            // would read as empty.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                texts.add(((TextView) list.getChildAt(i).findViewById(R.id.cardMask)).getText().toString());
            }
        }
        return texts;
    }
}
