/*
 * onViewCreated asks the server to start a registration. Unless processResponse handles the reply,
 * onRegistrationStarted loads the reply's url into the WebView from onCreateView and calls
 * pollRegistration. Each poll reply goes to onPoll, which reschedules the next poll on the
 * main-thread handler while the status is pending. onRegistrationStarted and pollRegistration are
 * package-private so that a subclass can replace the first and reuse the second.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonCardPoll;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseEcardRegistration;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseRegisterCard;
import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;

import app.base.MainMapFragment;
import app.card.Card;
import app.net.ApiClient;
import app.net.ApiResponse;
import app.taxi.util.ServerEvents;
import listener.CardRefreshListener;
import payment.model.PaymentMethodType;

/**
 * Registers a bank card on the page the server names (payment method "URL"): the page opens in a
 * web view, and the registration is polled every second until the server reports it. A
 * registered card is saved and the bank-card list shown again; a failed one is reported through
 * ServerEvents.
 */
public class CardRegistrationFragment extends MainMapFragment {
    private final CardRefreshListener refreshListener;
    /**
     * A main-looper handler that holds the queued one-second retries; onDestroyView removes them
     * all.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    // The fragment manager recreates the fragment through this constructor when the system
    // restores the screen. ActivityMain then restarts at the splash screen, so the listener is not
    // used.
    public CardRegistrationFragment() {
        this(null);
    }

    CardRegistrationFragment(CardRefreshListener refreshListener) {
        super();
        this.refreshListener = refreshListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new WebView(requireContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The reply's first data element is read as GsonResponseRegisterCard only when
        // processResponse returned false.
        ApiClient.registerCard(response -> {
            if (!processResponse(response)) {
                onRegistrationStarted(response.getData(0, GsonResponseRegisterCard.class));
            }
        }, this::showError);
    }

    @Override
    public void onDestroyView() {
        // Drops any queued retry so that polling stops with the view; passing null removes every
        // callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    void onRegistrationStarted(GsonResponseRegisterCard registration) {
        ((WebView) requireView()).loadUrl(registration.url);
        pollRegistration();
    }

    void pollRegistration() {
        ApiClient.pollCardRegistration(this::onPoll, this::showError);
    }

    private void onPoll(ApiResponse response) {
        // When this returns true the reply has been handled, and polling ends without a retry.
        if (processResponseWithError(response, false)) {
            return;
        }
        GsonCardPoll cardPoll = response.getData(0, GsonResponseEcardRegistration.class).cardPoll;
        // Any status other than PENDING or SUCCESS counts as a failed registration.
        switch (cardPoll.getStatus()) {
            case PENDING:
                // Waits 1000 ms before the next poll, and the next request starts only after this
                // reply, so at most one poll is in flight at a time.
                handler.postDelayed(this::pollRegistration, 1000);
                break;
            case SUCCESS:
                // The saved card gets the type BANKCARD and an empty string for its last field.
                AppDatabase.getInstance(requireContext()).cardDao().insertAll(new Card(cardPoll.getToken(), cardPoll.getMask(), cardPoll.getExp(), PaymentMethodType.BANKCARD.name(), ""));
                refreshListener.refreshBankCard();
                break;
            default:
                ServerEvents.getInstance().setCardRegisterFailed(true);
        }
    }
}
