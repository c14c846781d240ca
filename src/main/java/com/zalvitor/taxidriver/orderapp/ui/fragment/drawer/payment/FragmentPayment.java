/*
 * Builds the payment screen: one tab for each supported entry in the app's payment settings, each
 * tab tagged with its setting, and selecting a tab swaps a child fragment into the payment
 * container. With exactly one setting, the tabs are hidden and that setting's fragment is shown
 * directly. Results from the shared ServerEvents instance arrive through LiveData observers that
 * show toasts and reset their own flags, and the back button refreshes the main activity's views
 * before optionally popping. This fragment is also the listener for its child fragments:
 * startPayment picks a registration flow from the first setting, and onCardSelected writes the
 * chosen card into the order view model for the current mode.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.payment;

import res.LayoutIds;
import app.res.ViewIds;
import app.res.StringIds;

import app.base.MainMapFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import listener.CardSelectListener;
import listener.PaymentStartListener;
import listener.CardRefreshListener;

import com.google.android.material.tabs.TabLayout;
import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAdvanced;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPaymentSettings;
import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

import java.util.Objects;

import app.taxi.util.AppPrefs;
import util.PaymentSdk;
import app.taxi.util.ServerEvents;

import checkout.PaymentService;
import toast.ToastHelper;
import log.AppLog;
import viewmodel.OrderViewModel;
import viewmodel.PreorderViewModel;
import shared.ActivityViewModel;

import payment.model.PaymentMethodType;

public class FragmentPayment extends MainMapFragment implements PaymentStartListener, CardRefreshListener, CardSelectListener {
    /**
     * A process-wide singleton, so its message and failure flags outlive this fragment; the
     * handlers below reset each flag after showing it.
     */
    private final ServerEvents paymentViewModel = ServerEvents.getInstance();
    private TabLayout tabLayout;
    private ActivityViewModel activityViewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentPayment, null);
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        activityViewModel = new ViewModelProvider(requireActivity()).get(ActivityViewModel.class);

        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                refreshMainActivity();
                // The main activity views are refreshed on every back press, but the screen is
                // popped only when the activity view model allows it.
                if (activityViewModel.shouldNavigateBack()) {
                    NavHostFragment.findNavController(FragmentPayment.this).popBackStack();
                }
            }
        });

        tabLayout = rootView.findViewById(ViewIds.paymentTabs);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every tab added below carries its GsonPaymentSettings as its tag, so this cast
                // holds for those tabs.
                GsonPaymentSettings paySetting = (GsonPaymentSettings) tab.getTag();
                PaymentMethodType cardType = PaymentMethodType.fromValue(paySetting.getType());

                switch (cardType) {
                    case BANKCARD:
                        mainActivity.setPaymentFlag(false);
                        // Both bank card types show the same fragment and differ only in this
                        // saved flag, false for BANKCARD and true for BANKCARD_ADYEN.
                        AppPrefs.setAdyenBankcardRegistered(false);
                        showBankCardFragment();
                        break;
                    case BANKCARD_ADYEN:
                        mainActivity.setPaymentFlag(false);
                        AppPrefs.setAdyenBankcardRegistered(true);
                        showBankCardFragment();
                        break;
                    case TAXICARD:
                        mainActivity.setPaymentFlag(false);
                        showTaxiCardFragment();
                        break;
                    default:
                        AppLog.log("unknown");
                        break;
                }
            }
        });

        // Any of these early returns also skips the LiveData observers registered at the end, so
        // messages and card results are not shown on this screen.
        if(App.getInstance() == null) {
            return;
        }

        if(App.getInstance().getPaymentSettings() == null) {
            return;
        }

        if(App.getInstance().getPaymentSettings().length == 0) {
            return;
        }

        for (GsonPaymentSettings paySetting : App.getInstance().getPaymentSettings()) {
            TabLayout.Tab tab = tabLayout.newTab().setTag(paySetting);
            PaymentMethodType cardType = PaymentMethodType.fromValue(paySetting.getType());
            switch (cardType) {
                case BANKCARD:
                case BANKCARD_ADYEN:
                    tab.setText(StringIds.tabBankCard);
                    break;
                case TAXICARD:
                    tab.setText(StringIds.tabTaxiCard);
                    break;
                default:
                    // A setting of any other type gets no tab, so the tab count can be lower than
                    // the number of settings.
                    continue;
            }
            tabLayout.addTab(tab);
        } // end for paySettings

        // This counts settings, not tabs: a single setting of an unknown type hides the tabs, logs
        // the type and leaves the container empty.
        if(App.getInstance().getPaymentSettings().length == 1) {
            tabLayout.setVisibility(View.GONE);

            String paymentType = App.getInstance().getPaymentSettings()[0].getType();
            PaymentMethodType cardType = PaymentMethodType.fromValue(paymentType);
            switch (cardType) {
                case BANKCARD:
                case BANKCARD_ADYEN:
                    showBankCardFragment();
                    break;
                case TAXICARD:
                    showTaxiCardFragment();
                    break;
                default:
                    AppLog.log("Unhandled payment type: " + paymentType);
            } // end switch
        } // end if paySettings length == 1
        else {
            // The second tab is preselected only when the bank card setting comes first, the first
            // method is "URL", no payment is stored in the database yet, and a second tab exists
            // (a setting of another type gets none).
            boolean bankCardFirst = findPaymentSettingIndex(PaymentMethodType.BANKCARD) == 0;
            boolean hasUrlMethod = "URL".equals(App.getInstance().getPaymentSettings()[0].getMethod());
            boolean emptyDb = AppDatabase.getInstance(App.getAppContext()).cardDao().getAllCards().isEmpty();

            if(bankCardFirst && hasUrlMethod && emptyDb && tabLayout.getTabCount() > 1) {
                // The tab count check above guarantees that index 1 exists.
                tabLayout.getTabAt(1).select();
            }
        }

        getMessageLiveData().observe(getViewLifecycleOwner(), (r) -> showMessage(r));
        getCardAddedLiveData().observe(getViewLifecycleOwner(), (r) -> onCardAdded(r));
        getCardRegisterFailedLiveData().observe(getViewLifecycleOwner(), (r) -> onCardRegisterFailed(r));
        getCardRemoveFailedLiveData().observe(getViewLifecycleOwner(), (r) -> onCardRemoveFailed(r));

        activityViewModel.getTabsVisible().observe(getViewLifecycleOwner(), (r) -> setTabsVisible(r));
    } // end onViewCreated()

    private void startAdyenPayment() {
        PaymentSdk.init(requireContext());
        PaymentService.getInstance().startPayment(requireActivity(), 0, true, this::showError, null);
    }

    /**
     * Returns the index in the settings array, not the tab index, of the first setting of exactly
     * that type, or -1 if there is none; for settings [TAXICARD, BANKCARD] and BANKCARD it returns
     * 1, and a BANKCARD_ADYEN setting never matches BANKCARD.
     */
    private int findPaymentSettingIndex(PaymentMethodType cardType) {
        for(int i = 0; i < App.getInstance().getPaymentSettings().length; ++i)
            if (PaymentMethodType.fromValue(App.getInstance().getPaymentSettings()[i].getType()) == cardType)
                return i;
        return -1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refreshBankCard() {
        if (!isAdded()) {
            return;
        }

        // The selected tab's own setting decides, as a setting's index is no tab index once a
        // setting without a tab comes before it. Both bank card types show the bank card list.
        TabLayout.Tab selectedTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        // With no tab selected, the position is -1, getTabAt returns null and nothing is shown.
        PaymentMethodType selectedType = selectedTab == null ? null
                : PaymentMethodType.fromValue(((GsonPaymentSettings) selectedTab.getTag()).getType());

        if(selectedType == PaymentMethodType.BANKCARD || selectedType == PaymentMethodType.BANKCARD_ADYEN) {
            showBankCardFragment();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            // The base class still handles the item afterwards, because the result is returned
            // from super.
            refreshMainActivity();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The host must be an ActivityMain or the cast throws ClassCastException; the payment view is
     * toggled before the driver view.
     */
    private void refreshMainActivity() {
        ((ActivityMain) requireActivity()).togglePaymentView();
        ((ActivityMain) requireActivity()).toggleDriverView();
    }

    public LiveData<String> getMessageLiveData() {
        return paymentViewModel.getMessage();
    }

    public LiveData<Boolean> getCardRegisterFailedLiveData() {
        return paymentViewModel.getCardRegisterFailed();
    }

    public LiveData<Boolean> getCardAddedLiveData() {
        return paymentViewModel.getCardAdded();
    }

    public LiveData<Boolean> getCardRemoveFailedLiveData() {
        return paymentViewModel.getCardRemoveFailed();
    }

    private void showMessage(String message) {
        // The empty string marks a consumed message: after the toast, posting "" keeps the same
        // text from showing again when the LiveData redelivers it.
        if (!Objects.equals(message, "")) {
            ToastHelper.show(getContext(), message);
            paymentViewModel.postMessage("");
        }
    }

    private void onCardAdded(Boolean cardAdded) {
        // Only true switches to the bank card list; null and false leave the current child
        // fragment in place.
        if (cardAdded == null) {
            return;
        }
        if (cardAdded) {
            showBankCardFragment();
        }
    }

    private void onCardRegisterFailed(Boolean registerFailed) {
        if (registerFailed) {
            ToastHelper.show(getContext(), getString(StringIds.cardRegisterFailed));
            // Resetting the shared flag keeps the toast from repeating when the observer is
            // registered again.
            paymentViewModel.setCardRegisterFailed(false);
        }
    }

    private void onCardRemoveFailed(Boolean removeFailed) {
        if (removeFailed) {
            ToastHelper.show(getContext(), getString(StringIds.cardRemoveFailed));
            paymentViewModel.setCardRemoveFailed(false);
        }
    }

    private void setTabsVisible(Boolean visible) {
        tabLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showBankCardFragment() {
        // This fragment is passed twice because it implements the listener interfaces the child
        // reports back through; the main activity views are refreshed after each switch.
        replaceFragment(new AdyenStoredCardsFragment(this, this));
        refreshMainActivity();
    }

    private void showTaxiCardFragment() {
        replaceFragment(new PaymentMethodsFragment(this::onCardSelected));
    }

    private void replaceFragment(@NonNull Fragment fragment) {
        // Each call replaces whatever occupies the payment container, so at most one child
        // fragment is shown there.
        getChildFragmentManager().beginTransaction().replace(ViewIds.paymentContainer, fragment).commit();
    }

    @Override
    public void startPayment() {
        // Only the first setting decides the flow, so an empty settings array throws
        // ArrayIndexOutOfBoundsException here.
        GsonPaymentSettings[] methods = App.getInstance().getPaymentSettings();
        String methodType = methods[0].getMethod();
        String methodDetail = methods[0].getDetail();
        // For example, method "INAPP" with detail "registerCardAdyen" starts the Adyen payment,
        // while "INAPP" with a null or different detail opens SumUpCardFragment.
        boolean registerWithAdyen = methodDetail != null && methodDetail.equals("registerCardAdyen");

        // A null method makes this string switch throw NullPointerException, and any value other
        // than "URL" or "INAPP" throws RuntimeException.
        switch(methodType) {
            case "URL":
                replaceFragment(new CardRegistrationFragment(this));
                break;
            case "INAPP":
                if(registerWithAdyen)
                    startAdyenPayment();
                else
                    replaceFragment(new SumUpCardFragment(this));
                break;
            default:
                throw new RuntimeException("Wrong method: " + methodType);
        }
    }

    @Override
    public void onCardSelected(long cardId) {
        // The mode decides which view model is updated, and requireNonNull throws if that view
        // model holds no GsonAdvanced value.
        if(getArgumentMode() == ViewIds.orderDestination) {
            GsonAdvanced advanced = mainActivity.getViewModel(OrderViewModel.class).getAdvanced().getValue();
            Objects.requireNonNull(advanced).setPaymentMethod("ONLINE");
            mainActivity.getViewModel(OrderViewModel.class).setAdvanced(advanced);
        }
        else if(getArgumentMode() == ViewIds.orderDetailDestination) {
            GsonAdvanced advanced = mainActivity.getViewModel(PreorderViewModel.class).getAdvanced().getValue();
            Objects.requireNonNull(advanced).setPaymentMethod("ONLINE");
            // Only the preorder path stores the card, as its decimal string, so a card ID of 42 is
            // stored as "42"; the order path sets only the ONLINE payment method.
            advanced.setSelectCardId(String.valueOf(cardId));
            mainActivity.getViewModel(PreorderViewModel.class).setAdvanced(advanced);
        }
        else if(getArgumentMode() == ViewIds.drawerDestination) {
            // nothing to update in this mode
        }
        else if(getArgumentMode() == -1) {
            // Mode -1 only leaves the screen and records nothing about the chosen card.
            mainActivity.navController.popBackStack();
        }
    }

}
