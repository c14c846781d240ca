/*
 * Offers two LiveData outputs, the server's list of unknown taxi cards and the card poll, plus
 * plain flags that screens set and read to track which flow is running. Every registration,
 * whether from the pending list or from the add-card form, goes through register and
 * onRegistration, so both flows deliver their answer to the same card poll. Card reads and writes
 * go through the app database's card DAO. The payment type labels are read from resources once,
 * when the model is built.
 */
package payment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.R;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonCardPoll;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUnRegisteredECard;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseEcardRegistration;
import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import address.validation.CardNumberValidation;
import app.card.Card;
import app.net.ApiClient;
import app.net.ApiResponse;
import payment.model.OutcomeStatus;
import payment.model.PaymentMethodType;

/**
 * Activates saved taxi cards that the server does not know yet. start asks the server which of
 * them those are; once the user accepts, they become the pending cards, and pollNextCard
 * registers the first one, its answer arriving in the card poll. After a successful registration
 * the card is saved and resetPoll drops it from the pending cards, so the next poll takes the next
 * card.
 *
 * The add-card form uses it too: a card or phone number it adds is registered the same way, after
 * the app's own check of card numbers, and the form awaits the answer while loading is on.
 */
public class CardViewModel extends ViewModel {
    /**
     * The latest final registration answer. A PENDING answer is never set here.
     */
    private final MutableLiveData<ApiResponse> cardPoll = new MutableLiveData<>();
    /**
     * Set by the success callback of the request that start sends.
     */
    private final MutableLiveData<ApiResponse> unactivatedCards = new MutableLiveData<>();
    /**
     * Cards still to register, with the next one first. setPendingCards stores the caller's list
     * itself rather than a copy, so resetPoll's removal changes that list too.
     */
    private ArrayList<GsonUnRegisteredECard> pendingCards = new ArrayList<>();
    /**
     * Set to true by pollNextCard; it goes back to false only through setPollActive.
     */
    private boolean pollActive;
    /**
     * Set to true by start; it stays true, even after an error, until
     * setUnactivatedCheckActive(false).
     */
    private boolean unactivatedCheckActive;
    /**
     * Changed only through setLoading and read back by isAwaitingCard.
     */
    private boolean loading;

    /**
     * These are the same strings, in the same order, that getPaymentTypes returns.
     */
    public final String typeCash = App.getAppContext().getString(R.string.paymentTypeCash);
    public final String typeBankCard = App.getAppContext().getString(R.string.paymentTypeBankCard);
    public final String typeSbp = App.getAppContext().getString(R.string.paymentTypeSbp);
    public final String typeTaxiCard = App.getAppContext().getString(R.string.paymentTypeTaxiCard);

    public void start(Context context, Response.ErrorListener errorListener) {
        unactivatedCheckActive = true;
        // Sends the taxi cards stored on the device. A success sets unactivatedCards; an error
        // goes to the listener.
        ApiClient.getNotRegisteredEcards(AppDatabase.getInstance(context).cardDao().getTaxiCards(), unactivatedCards::setValue, errorListener);
    }

    public LiveData<ApiResponse> getUnactivatedCards() {
        return unactivatedCards;
    }

    public boolean isUnactivatedCheckActive() {
        return unactivatedCheckActive;
    }

    public void setUnactivatedCheckActive(boolean active) {
        unactivatedCheckActive = active;
    }

    public void setPendingCards(ArrayList<GsonUnRegisteredECard> cards) {
        pendingCards = cards;
    }

    /**
     * Registers the first pending card and returns true, or returns false when none is left.
     */
    public boolean pollNextCard(Response.ErrorListener errorListener) {
        // With nothing left, pollActive keeps its old value, so the caller decides when the run
        // ends.
        if (pendingCards.isEmpty()) {
            return false;
        }
        pollActive = true;
        // Taxi cards are sent with no pin and always attached to the user. The card stays first
        // until resetPoll drops it.
        register(pendingCards.get(0).eCardNumber, null, true, errorListener);
        return true;
    }

    /**
     * The answer goes to the card poll, unless the server reports the registration PENDING: then
     * it is polled again a second later, until it reports something else.
     */
    private void register(String number, String pin, boolean attachToUser, Response.ErrorListener errorListener) {
        // The first answer and every repeat poll both end in onRegistration, with the same error
        // listener.
        ApiClient.ecardRegistration(number, pin, attachToUser, response -> onRegistration(response, errorListener), errorListener);
    }

    private void onRegistration(ApiResponse response, Response.ErrorListener errorListener) {
        GsonResponseEcardRegistration registration = response.getData(0, GsonResponseEcardRegistration.class);
        // A missing registration or card poll counts as final, so such a response is published as
        // it is.
        if (registration != null && registration.cardPoll != null && registration.cardPoll.getStatus() == OutcomeStatus.PENDING) {
            // Retries on the main thread after 1000 ms. Each answer comes back into this method,
            // so a card that stays PENDING is asked about once a second.
            new Handler(Looper.getMainLooper()).postDelayed(() -> ApiClient.pollCardRegistration(r -> onRegistration(r, errorListener), errorListener), 1000);
            return;
        }
        // setValue requires the main thread.
        cardPoll.setValue(response);
    }

    public List<String> getPaymentTypes() {
        // Order: cash, bank card, SBP, taxi card. Arrays.asList gives a fixed-size list.
        return Arrays.asList(typeCash, typeBankCard, typeSbp, typeTaxiCard);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isAwaitingCard() {
        return loading;
    }

    public void addBankCard(String number, String cvv, boolean attachToUser, Response.ErrorListener errorListener) {
        if (isCardNumberValid(number, errorListener)) {
            // The CVV is sent as the pin. An invalid number stops at the check, and nothing is
            // sent.
            register(number, cvv, attachToUser, errorListener);
        }
    }

    public void addSbpCard(String phone, Response.ErrorListener errorListener) {
        // Phone numbers skip the card-number check and are always attached to the user.
        register(phone, null, true, errorListener);
    }

    public void addTaxiCard(String number, Response.ErrorListener errorListener) {
        if (isCardNumberValid(number, errorListener)) {
            register(number, null, true, errorListener);
        }
    }

    /**
     * A number that fails the check is not sent; the error listener gets the reason.
     */
    private static boolean isCardNumberValid(String number, Response.ErrorListener errorListener) {
        CardNumberValidation validation = validateCardNumber(number);
        if (validation != CardNumberValidation.VALID) {
            // The error message is the enum name, for example INVALID_TOO_SHORT for an 11-digit
            // number.
            errorListener.onErrorResponse(new VolleyError(validation.name()));
        }
        return validation == CardNumberValidation.VALID;
    }

    /**
     * Digits only, 12 to 19 of them, and the Luhn checksum: from the right, every second digit is
     * doubled (less 9 above 9), and the sum of all must end in 0.
     */
    static CardNumberValidation validateCardNumber(String number) {
        // An empty string passes this pattern and then fails the length check. A number with
        // grouping spaces, as CardNumberWatcher shows it, fails here.
        if (!number.matches("[0-9]*")) {
            return CardNumberValidation.INVALID_ILLEGAL_CHARACTERS;
        }
        if (number.length() < 12) {
            return CardNumberValidation.INVALID_TOO_SHORT;
        }
        if (number.length() > 19) {
            return CardNumberValidation.INVALID_TOO_LONG;
        }
        // Example with 4111111111111111: counting from the right, the 4 and seven 1s are at odd
        // places and double to 8 and 2 each (14 in all). The other eight 1s add 8, for a total of
        // 30, so the number is VALID.
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                // A 7 doubles to 14, and 14 - 9 = 5, the same as adding its digits 1 + 4.
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0 ? CardNumberValidation.VALID : CardNumberValidation.INVALID_LUHN_CHECK;
    }

    public LiveData<ApiResponse> getCardPoll() {
        return cardPoll;
    }

    public boolean isPollActive() {
        return pollActive;
    }

    public void setPollActive(boolean active) {
        pollActive = active;
    }

    public void saveCardPoll(Context context, GsonCardPoll poll) {
        // Stored as a TAXICARD with the poll's token, mask and expiry; the last constructor
        // argument is null.
        AppDatabase.getInstance(context).cardDao().insertAll(new Card(poll.getToken(), poll.getMask(), poll.getExp(), PaymentMethodType.TAXICARD.name(), null));
    }

    public void resetPoll() {
        // Drops the card just registered. With no pending card, remove(0) throws
        // IndexOutOfBoundsException.
        pendingCards.remove(0);
    }

    public List<Card> getCachedCards(Context context) {
        // Returns every card the DAO selects as non-bank.
        return AppDatabase.getInstance(context).cardDao().getNonBankCards();
    }

    public void removeCard(Context context, String token) {
        // Deletes the card from the local database only; no request reaches the server.
        AppDatabase.getInstance(context).cardDao().deleteByToken(token);
    }
}
