package payment;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.android.volley.Response;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonCardPoll;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUnRegisteredECard;
import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import app.card.Card;
import app.net.ApiClient;
import app.net.ApiResponse;
import payment.model.PaymentMethodType;

/**
 * Activates saved taxi cards that the server does not know yet. start asks the server which of
 * them those are; once the user accepts, they become the pending cards, and pollNextCard
 * registers the first one, its answer arriving in the card poll. After a successful registration
 * the card is saved and resetPoll drops it from the pending cards, so the next poll takes the next
 * card.
 */
public class CardViewModel extends ViewModel {
    private final MutableLiveData<ApiResponse> cardPoll = new MutableLiveData<>();
    private final MutableLiveData<ApiResponse> unactivatedCards = new MutableLiveData<>();
    private ArrayList<GsonUnRegisteredECard> pendingCards = new ArrayList<>();
    private boolean pollInProgress;
    private boolean unactivatedCheckActive;

    public void start(Context context, Response.ErrorListener errorListener) {
        unactivatedCheckActive = true;
        ApiClient.getNotRegisteredEcards(AppDatabase.getInstance(context).cardDao().getTaxiCards(), unactivatedCards::setValue, errorListener);
    }

    public void startPolling(Context context, Response.ErrorListener errorListener) {
        start(context, errorListener);
    }

    public LiveData<ApiResponse> getUnactivatedCards() {
        return unactivatedCards;
    }

    public LiveData<ApiResponse> getUnactivatedCardsData() {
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

    public void setUnactivatedCards(ArrayList<GsonUnRegisteredECard> cards) {
        setPendingCards(cards);
    }

    /**
     * Registers the first pending card and returns true, or returns false when none is left.
     */
    public boolean pollNextCard(Response.ErrorListener errorListener) {
        if (pendingCards.isEmpty()) {
            return false;
        }
        pollInProgress = true;
        ApiClient.ecardRegistration(pendingCards.get(0).eCardNumber, null, true, cardPoll::setValue, errorListener);
        return true;
    }

    public boolean activateCards(Response.ErrorListener errorListener) {
        return pollNextCard(errorListener);
    }

    public LiveData<ApiResponse> getCardPoll() {
        return cardPoll;
    }

    public LiveData<ApiResponse> getPollData() {
        return cardPoll;
    }

    public boolean isPollInProgress() {
        return pollInProgress;
    }

    public void setPollInProgress(boolean inProgress) {
        pollInProgress = inProgress;
    }

    public boolean isPollActive() {
        return pollInProgress;
    }

    public void setPollActive(boolean active) {
        pollInProgress = active;
    }

    public void saveCardPoll(Context context, GsonCardPoll poll) {
        AppDatabase.getInstance(context).cardDao().insertAll(new Card(poll.getToken(), poll.getMask(), poll.getExp(), PaymentMethodType.TAXICARD.name(), null));
    }

    public void savePolledCard(Context context, GsonCardPoll poll) {
        saveCardPoll(context, poll);
    }

    public void resetPoll() {
        pendingCards.remove(0);
    }

    public void clearPollData() {
        resetPoll();
    }

    public List<Card> getCachedCards(Context context) {
        return AppDatabase.getInstance(context).cardDao().getNonBankCards();
    }

    public void removeCard(Context context, String token) {
        AppDatabase.getInstance(context).cardDao().deleteByToken(token);
    }
}
