/*
 * Reuses the parent's flow with two changes: onCreateView inflates a card form instead of a
 * WebView, and onRegistrationStarted only stores the server's reply instead of loading a page and
 * polling. The save button sends the typed fields, with the stored url and hash, to
 * ApiClient.createSumUpToken. On success the token's id goes to SumUpTokenCreator and the parent's
 * polling starts.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.zalvitor.taxidriver.orderapp.R;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseRegisterCard;

import org.json.JSONException;

import app.net.ApiClient;
import app.taxi.util.SumUpTokenCreator;
import listener.CardRefreshListener;

/**
 * Registers a bank card in the app (payment method "INAPP" without Adyen): the card typed into
 * the form is turned into a token at the card service the server names, the token goes to the
 * server, and the registration is then polled like a page registration.
 */
public class SumUpCardFragment extends CardRegistrationFragment {
    /**
     * Null until the registration reply arrives; until then a tap on the save button does nothing.
     */
    private GsonResponseRegisterCard registration;

    // The fragment manager recreates the fragment through this constructor when the system
    // restores the screen. ActivityMain then restarts at the splash screen, so the listener is not
    // used.
    public SumUpCardFragment() {
        this(null);
    }

    SumUpCardFragment(CardRefreshListener refreshListener) {
        super(refreshListener);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sumup_card, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // super starts the registerCard request, whose reply reaches the overridden
        // onRegistrationStarted.
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.buttonSaveCard).setOnClickListener(v -> createToken(view));
    }

    @Override
    void onRegistrationStarted(GsonResponseRegisterCard registration) {
        this.registration = registration;
    }

    private void createToken(View view) {
        if (registration == null) {
            return;
        }
        try {
            // The five form fields are read as plain strings at tap time, with no checks here; the
            // card service gets them as typed.
            ApiClient.createSumUpToken(registration.url, registration.hash,
                    text(view, R.id.cardNumber), text(view, R.id.cardHolder), text(view, R.id.expiryMonth),
                    text(view, R.id.expiryYear), text(view, R.id.cardCvv),
                    token -> {
                        // optString yields an empty string, not null, when the token has no "id".
                        SumUpTokenCreator.createToken(tag, token.optString("id"));
                        pollRegistration();
                    }, this::showError);
        } catch (JSONException e) {
            // Wrapping the JSONException in a VolleyError sends it down the same showError path as
            // network failures.
            showError(new VolleyError(e));
        }
    }

    private static String text(View view, int id) {
        return ((EditText) view.findViewById(id)).getText().toString();
    }
}
