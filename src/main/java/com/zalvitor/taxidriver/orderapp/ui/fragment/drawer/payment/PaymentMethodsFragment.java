/*
 * Lists the locally cached cards and handles taxi card activation. When the view is created, the
 * adapter is filled from CardViewModel's cache and given the payment types whose app settings
 * enable emulated cards. onResume starts the view model, which feeds two LiveData streams: card
 * poll answers and unactivated taxi cards. Confirming the activation dialog hands the pending
 * cards to the view model and starts polling. Each card a poll finds is saved before the next poll
 * is requested, and each accepted poll answer reloads the adapter from the cache. A poll-active
 * flag in the view model decides whether a delivered poll answer is used at all.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment;

import app.net.ApiResponse;

import app.adapter.CardAdapter;
import app.base.MainMapFragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.CardSelectListener;

import payment.CardViewModel;

import app.card.Card;
import dialog.DialogUtils;
import com.zalvitor.taxidriver.orderapp.R;
import app.taxi.util.AnalyticsTracker;
import app.taxi.util.CardPollHandler;
import payment.model.PaymentMethodType;

import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAppSettings;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonCardPoll;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonMessage;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPaymentSettings;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseUnactivatedTaxiCards;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PaymentMethodsFragment extends MainMapFragment {
    private ProgressBar progressBar;
    private final CardSelectListener cardsListener;
    private CardAdapter cardsAdapter;
    private CardViewModel viewModel;

    // The fragment manager recreates the fragment through this constructor when the system
    // restores the screen. ActivityMain then restarts at the splash screen, so the listener is not
    // used.
    public PaymentMethodsFragment() {
        this(null);
    }

    PaymentMethodsFragment(CardSelectListener cardsListener) {
        super();
        this.cardsListener = cardsListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        progressBar = view.findViewById(R.id.p_bar);
        progressBar.setVisibility(View.GONE);

        // The view model is scoped to this fragment, so its poll state survives configuration
        // changes but not removal of the fragment.
        viewModel = new ViewModelProvider(this).get(CardViewModel.class);

        // Payment types for which cards may be emulated
        List<String> supportedPmTypes = new ArrayList<>();
        GsonAppSettings gsonAppSettings = App.getAppSettings();
        // Missing settings or a null settings array leave supportedPmTypes empty.
        if (gsonAppSettings != null) {
            GsonPaymentSettings[] paymentSettings = gsonAppSettings.getPaymentSettings();
            if (paymentSettings != null) {
                for (GsonPaymentSettings paySetting : paymentSettings) {
                    if (paySetting.getEnableEmulateCard()) {
                        supportedPmTypes.add(paySetting.getType());
                    }
                }
            }
        }

        RecyclerView pmRecyclerView = view.findViewById(R.id.recyclerView);
        cardsAdapter = new CardAdapter((ActivityMain) getActivity(), R.layout.item_card_select, supportedPmTypes, cardsListener);
        pmRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        pmRecyclerView.setAdapter(cardsAdapter);

        // Cached cards appear at once, before any network answer arrives.
        cardsAdapter.setCards(viewModel.getCachedCards(requireContext()));


        View addBtnView = view.findViewById(R.id.fab);
        addBtnView.setOnClickListener(v -> openAddCard(v));

        // The flag is cleared before observing, so a poll answer that LiveData still holds from an
        // earlier view is ignored when it is redelivered to this new observer.
        viewModel.setPollActive(false);
        viewModel.getCardPoll().observe(getViewLifecycleOwner(), response -> handlePollResponse(response));
        viewModel.getUnactivatedCards().observe(getViewLifecycleOwner(), response -> handleUnactivatedCards(response));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Poll answers delivered after this point are dropped by handlePollResponse until the flag
        // is set again.
        viewModel.setPollActive(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, with showError as the view model's error callback.
        viewModel.start(requireContext(), this::showError);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each poll answer is used at most once, because the flag is cleared before processing and a
     * repeated delivery returns at the first check.
     */
    private void handlePollResponse(ApiResponse response) {
        if (!viewModel.isPollActive()) {
            return;
        }
        viewModel.setPollActive(false);
        if (processResponse(response)) {
            return;
        }

        CardPollHandler.handleCardPoll(response, this::activatePolledCard
        );

        // The adapter is reloaded from the cache after every accepted answer, whatever the poll
        // handler did with it.
        List<Card> cached = viewModel.getCachedCards(requireContext());

        cardsAdapter.setCards(cached);
    }

    /**
     * Logs the add-payment event with payment_type TAXICARD to both analytics calls and saves the
     * polled card. It then resets the poll and asks the view model for the next pending card.
     */
    private void activatePolledCard(GsonCardPoll found) {
        Bundle bundle = new Bundle();
        bundle.putString("payment_type", PaymentMethodType.TAXICARD.name());
        AnalyticsTracker.getInstance().logFirebaseEvent("add_payment_info", bundle);
        AnalyticsTracker.getInstance().logEvent("payment_info", bundle);

        viewModel.saveCardPoll(requireContext(), found);

        viewModel.resetPoll();
        viewModel.pollNextCard(this::showError);
    }

    private void handleUnactivatedCards(ApiResponse response) {
        // Null and error answers return before the active flag is touched, so after a failed
        // answer the check stays active and a later answer can still open the dialog.
        if (response == null || processResponseWithError(response, false)) {
            return;
        }

        if (!viewModel.isUnactivatedCheckActive()) {
            return;
        }
        // The flag is cleared before the dialog is built, so a redelivered value cannot open the
        // dialog a second time.
        viewModel.setUnactivatedCheckActive(false);

        GsonResponseUnactivatedTaxiCards data = response.getData(0, GsonResponseUnactivatedTaxiCards.class);
        if (data == null) {
            return;
        }
        GsonMessage message = response.getMessage();
        String text = message == null ? null : message.message;
        // Without message text no dialog appears, even when the answer lists cards to activate.
        if (text == null) {
            return;
        }
        String title = message.title;
        DialogUtils.showMessageDialog(requireContext(), title, text,
                (dialogInterface, which) -> onActivateCardsConfirmed(data, dialogInterface, which));
    }

    private void onActivateCardsConfirmed(GsonResponseUnactivatedTaxiCards data, DialogInterface dialogInterface, int which) {
        // Arrays.asList returns a fixed-size view, so the cards are copied into a resizable
        // ArrayList before being handed over.
        viewModel.setPendingCards(new ArrayList<>(Arrays.asList(data.taxiCards)
        ));
        viewModel.pollNextCard(this::showError);
        dialogInterface.cancel();
    }

    private void openAddCard(View v) {
        NavHostFragment.findNavController(this).navigate(R.id.action_optionsFragment_to_addTaxiCardFragment);
    }
}
