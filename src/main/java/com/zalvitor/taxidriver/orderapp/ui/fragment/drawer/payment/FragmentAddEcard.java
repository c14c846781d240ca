/*
 * Lets the user pick a payment type from a spinner, shows the input layout for that type and, on
 * the add button, sends the entered data through CardViewModel. The spinner choice drives which of
 * the four layouts is visible, and the button reads the same choice to decide which add call to
 * make. A card poll LiveData then reports the outcome: the observer clears the loading state, lets
 * processResponse stop the flow, and otherwise hands the poll to CardPollHandler, which may call
 * finishWithCard to store the card and leave the screen.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment;

import app.base.MapBaseFragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import res.LayoutIds;
import app.res.ViewIds;

import app.taxi.util.AnalyticsTracker;
import app.taxi.util.CardPollHandler;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonCardPoll;

import input.CardNumberWatcher;

import payment.model.PaymentMethodType;

import payment.CardViewModel;

public class FragmentAddEcard extends MapBaseFragment {
    /**
     * Assigned in onViewCreated, so onPause relies on the view having been created first.
     */
    private CardViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentAddEcard, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the loading state set by the add button, so it is not left on when the screen
        // leaves the foreground before a poll arrives.
        viewModel.setLoading(false);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Scoped to this fragment, so the view model and its pending add request last across view
        // recreation but not beyond the fragment.
        viewModel = new ViewModelProvider(this).get(CardViewModel.class);
        View cashView = rootView.findViewById(ViewIds.cashLayout);
        View bankCardView = rootView.findViewById(ViewIds.bankCardLayout);
        ConstraintLayout sbpView = rootView.findViewById(ViewIds.sbpLayout);
        ConstraintLayout taxiCardView = rootView.findViewById(ViewIds.taxiCardLayout);
        Spinner spinner = rootView.findViewById(ViewIds.paymentTypeSpinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, viewModel.getPaymentTypes());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(@NonNull AdapterView<?> parent, View view, int position, long id) {
                String selectedItem = parent.getItemAtPosition(position).toString();
                // Exactly one of the four layouts is made visible for each known type, and the
                // other three are hidden.
                if (selectedItem.equals(viewModel.typeCash)) {
                    cashView.setVisibility(View.VISIBLE);
                    bankCardView.setVisibility(View.GONE);
                    sbpView.setVisibility(View.GONE);
                    taxiCardView.setVisibility(View.GONE);
                } else if (selectedItem.equals(viewModel.typeBankCard)) {
                    cashView.setVisibility(View.GONE);
                    bankCardView.setVisibility(View.VISIBLE);
                    sbpView.setVisibility(View.GONE);
                    taxiCardView.setVisibility(View.GONE);
                } else if (selectedItem.equals(viewModel.typeSbp)) {
                    cashView.setVisibility(View.GONE);
                    bankCardView.setVisibility(View.GONE);
                    sbpView.setVisibility(View.VISIBLE);
                    taxiCardView.setVisibility(View.GONE);
                } else if (selectedItem.equals(viewModel.typeTaxiCard)) {
                    cashView.setVisibility(View.GONE);
                    bankCardView.setVisibility(View.GONE);
                    sbpView.setVisibility(View.GONE);
                    taxiCardView.setVisibility(View.VISIBLE);
                } else {
                    // An item matching no type only logs, so the layouts keep the visibility they
                    // had before.
                    Log.e("FragmentAddEcard", "onItemSelected: unknown item: " + selectedItem);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        EditText bankCardNumberEditText = rootView.findViewById(ViewIds.bankCardNumber);
        EditText bankCardCvvEditText = rootView.findViewById(ViewIds.bankCardCvv);
        EditText sbpPhoneNumberEditText = rootView.findViewById(ViewIds.sbpPhoneNumber);
        EditText taxiCardNumberEditText = rootView.findViewById(ViewIds.taxiCardNumber);
        View buttonAddCard = rootView.findViewById(ViewIds.buttonAddCard);
        bankCardNumberEditText.addTextChangedListener(new CardNumberWatcher());
        // Cash has no branch, so clicking with cash selected sends nothing and leaves loading off.
        buttonAddCard.setOnClickListener((clickedButton) -> {
            String selectedItem = spinner.getSelectedItem().toString();
            if (selectedItem.equals(viewModel.typeBankCard)) {
                // Spaces are stripped before sending, so "1234 5678" becomes "12345678".
                String bankCardNumber = bankCardNumberEditText.getText().toString().replaceAll(" ", "");
                String cvv = bankCardCvvEditText.getText().toString();
                viewModel.addBankCard(bankCardNumber, cvv, false, this::showError);
                // Loading is set after the request starts and is cleared again by the card poll
                // observer or by onPause.
                viewModel.setLoading(true);
            } else if (selectedItem.equals(viewModel.typeSbp)) {
                String sbpPhoneNumber = sbpPhoneNumberEditText.getText().toString();
                viewModel.addSbpCard(sbpPhoneNumber, this::showError);
                viewModel.setLoading(true);
            } else if (selectedItem.equals(viewModel.typeTaxiCard)) {
                viewModel.addTaxiCard(taxiCardNumberEditText.getText().toString(), this::showError);
                viewModel.setLoading(true);
            }
        });
        viewModel.getCardPoll().observe(getViewLifecycleOwner(), (r) -> {
            // The poll is acted on only while the view model reports it is awaiting a card; a
            // LiveData replays its latest value to a new observer, so without this check an
            // earlier poll would be handled again.
            if (!viewModel.isAwaitingCard()) {
                return;
            }
            viewModel.setLoading(false);
            // When processResponse returns true, the poll is not passed on to CardPollHandler.
            if (processResponse(r)) {
                return;
            }
            CardPollHandler.handleCardPoll(r, this::finishWithCard);
        });
    }

    /**
     * Logs the same bundle to both analytics calls, stores the poll through the view model, then
     * pops the back stack to return to the previous screen.
     */
    private void finishWithCard(@NonNull GsonCardPoll cardPoll) {
        Bundle bundle = new Bundle();
        bundle.putString("payment_type", PaymentMethodType.TAXICARD.name());
        AnalyticsTracker.getInstance().logFirebaseEvent("add_payment_info", bundle);
        AnalyticsTracker.getInstance().logEvent("payment_info", bundle);
        viewModel.saveCardPoll(requireContext(), cardPoll);
        NavHostFragment.findNavController(this).popBackStack();
    }
}
