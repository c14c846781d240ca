/*
 * Shows the user's stored payment cards and lets them start adding one. When the preference for a
 * registered Adyen bankcard is set, the cards are fetched from the backend. The
 * storedPaymentMethods array is pulled out of the answer, and each entry becomes a Card that is
 * also saved locally unless a card with the same mask is already stored. Otherwise the local card
 * table is shown as it is. Either way the list reaches storedCardsData, whose observer rebuilds
 * the RecyclerView adapter.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment;

import app.net.ApiResponse;

import app.base.MainMapFragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.PaymentStartListener;
import listener.CardSelectListener;

import app.adapter.StoredCardAdapter;
import app.net.ApiClient;
import app.net.RequestFactory;
import app.card.Card;
import com.google.gson.reflect.TypeToken;
import com.zalvitor.taxidriver.orderapp.R;
import app.taxi.util.AppPrefs;
import payment.model.PaymentMethodType;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAdyenStoredPaymentMethod;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestGetAdyenPaymentMethods;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseGetAdyenPaymentMethods;
import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AdyenStoredCardsFragment extends MainMapFragment {
    private ProgressBar progressBar;

    private final CardSelectListener cardSelectionListener;
    private final PaymentStartListener addCardController;

    /**
     * LiveData keeps the last posted list, so a list posted before the observer is attached in
     * onViewCreated is still delivered once the view is started; postValue also lets network
     * callbacks publish without being on the main thread.
     */
    MutableLiveData<List<Card>> storedCardsData = new MutableLiveData<>();

    // The fragment manager recreates the fragment through this constructor when the system
    // restores the screen. ActivityMain then restarts at the splash screen, so the listeners are
    // not used.
    public AdyenStoredCardsFragment() {
        this(null, null);
    }

    AdyenStoredCardsFragment(PaymentStartListener addCardController, CardSelectListener cardSelectionListener) {
        super();
        this.addCardController = addCardController;
        this.cardSelectionListener = cardSelectionListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        boolean adyenBankcardRegistered = AppPrefs.isAdyenBankcardRegistered();
        progressBar = view.findViewById(R.id.p_bar);
        progressBar.setVisibility(View.GONE);

        // With the flag set the backend is the source of the list; otherwise the card table is
        // read synchronously and posted unchanged.
        if (adyenBankcardRegistered) {
            loadStoredPaymentMethods();
        } else {
            storedCardsData.postValue(AppDatabase.getInstance(getActivity()).cardDao().getAllCards());
        }

        storedCardsData.observe(getViewLifecycleOwner(), cards -> showStoredCards(view, (List<Card>) cards));

        View addBtnView = view.findViewById(R.id.fab);
        addBtnView.setOnClickListener(v -> onAddCardClicked(v));

    }

    /**
     * Existing local cards are deleted first and the Adyen registered preference is set to false,
     * so the table is rebuilt by saveCardIfNew from the backend answer.
     */
    private void loadStoredPaymentMethods() {
        progressBar.setVisibility(View.VISIBLE);
        if (!AppDatabase.getInstance(App.getInstance()).cardDao().getAllCards().isEmpty()) {
            AppPrefs.setAdyenRegistered(false);
            AppDatabase.getInstance(App.getInstance()).cardDao().deleteAll();
        }

        List<Card> cardList = new ArrayList<>();

        ApiClient.adyenPaymentMethods(new GsonRequestGetAdyenPaymentMethods(RequestFactory.createUserId()),
                response -> handlePaymentMethodsResponse(cardList, response),
                error -> {
                    progressBar.setVisibility(View.INVISIBLE);
                    showError(error);
                });
    }

    private void handlePaymentMethodsResponse(List<Card> cardList, ApiResponse response) {
        // Every answer hides the progress bar; only one with stored cards publishes them.
        progressBar.setVisibility(View.INVISIBLE);
        // A true result from processResponse ends handling here, before any data is read.
        if (processResponse(response)) {
            return;
        }

        GsonResponseGetAdyenPaymentMethods gsonResponseData = response.getData(0, GsonResponseGetAdyenPaymentMethods.class);
        if (gsonResponseData == null) {
            Log.e(tag, "getAdyenPaymentMethods: GsonResponseGetData null object");
            return;
        }
        // Re-parse the payment methods to pull out the stored ones
        String strResult = new Gson().toJson(gsonResponseData.paymentMethods);
        // paymentMethods is turned back into JSON and read as a generic object because only its
        // storedPaymentMethods array is needed; when that key is absent getAsJsonArray gives null,
        // fromJson turns it into a null list, and the check below returns.
        JsonObject jsonObj = new Gson().fromJson(strResult, JsonObject.class);
        JsonArray storedElement = jsonObj.getAsJsonArray("storedPaymentMethods");

        // The TypeToken subclass carries the full generic list type, so Gson builds
        // GsonAdyenStoredPaymentMethod elements rather than maps.
        TypeToken typeToken = new StoredPaymentMethodsType(this);
        List<GsonAdyenStoredPaymentMethod> storedMethods = new Gson().fromJson(storedElement, typeToken.getType());
        if (storedMethods == null || storedMethods.isEmpty()) {
            progressBar.setVisibility(View.INVISIBLE);
            return;
        }

        for (GsonAdyenStoredPaymentMethod pm : storedMethods) {
            String cardId = pm.getId();
            // %04d zero-pads the value, e.g. 42 gives xxxx-xxxx-xxxx-0042; this format needs
            // getLastFour to return an integer type.
            String cardMaskData = String.format("xxxx-xxxx-xxxx-%04d", pm.getLastFour());
            // Month and year are joined as returned, e.g. 3 and 2030 give 3/2030.
            String cardExpirationData = pm.getExpiryMonth() + "/" + pm.getExpiryYear();
            String paymentType = PaymentMethodType.BANKCARD_ADYEN.toString();

            Card pmCard = new Card(cardId, cardMaskData, cardExpirationData, paymentType, "");
            cardList.add(pmCard);
            saveCardIfNew(pmCard);
        }
        // This line is reached only with at least one card, because an empty answer returns
        // earlier and no list is posted.
        storedCardsData.postValue(cardList);
    }

    /**
     * A new adapter is built for each posted list; a null list leaves the current view as it is.
     */
    private void showStoredCards(View view, List<Card> cards) {
        if (cards == null) {
            return;
        }
        RecyclerView pmRecyclerView = view.findViewById(R.id.recyclerView);
        StoredCardAdapter pmCardAdapter = new StoredCardAdapter((ActivityMain) getActivity(), R.layout.item_card_stored, cardSelectionListener);
        pmRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        pmRecyclerView.setAdapter(pmCardAdapter);
        pmCardAdapter.setCards(cards);
        progressBar.setVisibility(View.INVISIBLE);
    }

    private void onAddCardClicked(View v) {
        addCardController.startPayment();
    }

    /**
     * Cards are matched by mask alone, so a card with the same last four digits as a stored one
     * counts as already saved; e.g. a stored xxxx-xxxx-xxxx-0042 blocks any new card with that
     * mask. A card with a null token is never inserted.
     */
    private void saveCardIfNew(Card card) {
        List<Card> cardsInDb = AppDatabase.getInstance(App.getInstance()).cardDao().getAllCards();
        boolean found = false;
        for (int i = 0; i < cardsInDb.size(); i++) {
            if (Objects.equals(cardsInDb.get(i).getMask(), card.getMask())) {
                found = true;
                break;
            }
        }
        if (card.getToken() != null && (cardsInDb.size() == 0 || !found)) {
            AppDatabase.getInstance(App.getInstance()).cardDao().insertAll(card);
        }
    }
}
