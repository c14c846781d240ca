/*
 * Lets the user edit an order's extra details (scheduled time, comment, custom options and payment
 * method) on one GsonAdvanced object. In special mode that object comes from OrderViewModel,
 * otherwise from PreorderViewModel. The listeners change that object as soon as the user acts, so
 * submitting only has to add the payment method and hand the object back. Picking a time runs
 * through a chain: time tab 1 opens the date dialog, dateSetListener opens the time dialog, and
 * applyTime stores the result. Cancelling either dialog goes back to time tab 0. onViewCreated has
 * to fill orderAdvanced and paymentOptions before the setup methods run, because those methods
 * read both.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer.pickup;

import res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import viewmodel.OrderViewModel;
import viewmodel.PreorderViewModel;

import app.base.MainMapFragment;


import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.tabs.TabLayout;
import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAdvanced;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonAppOption;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonTime;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import log.AppLog;

public class FragmentOrderOptions extends MainMapFragment {
    private TabLayout tabLayoutTime;
    private TabLayout tabLayoutPayment;
    private GsonAdvanced orderAdvanced;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, and the returned view is the fragment's whole UI.
        return inflater.inflate(LayoutIds.activity_order_options, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (App.getAppSettings().isPreorderDisabled())
            view.findViewById(ViewIds.preorder_panel).setVisibility(View.GONE);
        tabLayoutTime = view.findViewById(ViewIds.time_tabs);
        tabLayoutPayment = view.findViewById(ViewIds.payment_tabs);
        paymentOptionsLayout = view.findViewById(ViewIds.payment_options);
        paymentLabel = view.findViewById(ViewIds.options_label);

        final ActivityMain activity = getMainActivity();
        // The number of payment options decides the layout: with exactly one, the payment tabs and
        // label are hidden, and getPaymentType and the payment tab listener treat that case on its
        // own.
        this.paymentOptions = App.getAppSettings().getPaymentOptions();
        if (this.paymentOptions.length != 1) {
            paymentOptionsLayout.setVisibility(View.VISIBLE);
        } else {
            paymentOptionsLayout.setVisibility(View.GONE);
            paymentLabel.setVisibility(View.GONE);
        }
        // The click handler captures the activity now, and submitOrder uses it later to reach the
        // view models and navigation.
        view.findViewById(ViewIds.submit).setOnClickListener(v -> submitOrder(activity, v));
        // submitOrder makes the same isSpecialMode check, so the edited object is written back to
        // the view model it was read from.
        if (isSpecialMode())
            orderAdvanced = activity.getViewModel(OrderViewModel.class).getAdvanced().getValue();
        else
            orderAdvanced = activity.getViewModel(PreorderViewModel.class).getAdvanced().getValue();

        // A saved time selects the scheduled tab (index 1) and puts the formatted time on it.
        // setupTimeTabs adds its listener only afterwards, so this selection does not open the
        // date dialog.
        if (null != orderAdvanced && null != orderAdvanced.getTime()) {
            tabLayoutTime.selectTab(tabLayoutTime.getTabAt(1));
            applyTime(orderAdvanced.getTime());
        }
        setupOrderOptions();
        setupTimeTabs();
        setupComment();
        setupPaymentTabs();
    }

    /**
     * Selects the saved payment tab and reacts to payment tab selection
     */
    private void setupPaymentTabs() {
        // With no payment settings the section is hidden and no tab listener is added, but
        // getPaymentType still reads the selected tab position at submit.
        if (null == App.getAppSettings().getPaymentSettings() || App.getAppSettings().getPaymentSettings().length == 0) {
            requireView().findViewById(ViewIds.payment_options).setVisibility(View.GONE);
            return;
        }

        // Tab 0 is chosen unless the saved payment is "ONLINE" or there is no saved object. For
        // example, "ONBOARD" gives tab 0 and a null orderAdvanced gives tab 1. This runs before
        // the listener is added, so it does not navigate.
        tabLayoutPayment.getTabAt(null != orderAdvanced && !"ONLINE".equals(orderAdvanced.getPayment()) ? 0 : 1).select();
        tabLayoutPayment.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                // With one payment option any tab event opens payment. Otherwise only a tab whose
                // position is 1 does, the same index getPaymentType treats as "ONLINE".
                if (paymentOptions.length == 1)
                    mainActivity.navigateToPayment();
                else if (tab.getPosition() == 1)
                    mainActivity.navigateToPayment();
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {
                // Same rule as onTabSelected, so tapping the tab that is already selected still
                // opens payment.
                if (paymentOptions.length == 1)
                    mainActivity.navigateToPayment();
                else if (tab.getPosition() == 1)
                    mainActivity.navigateToPayment();
            }
        });
    }

    private void setupComment() {
        final EditText commentEdit = requireView().findViewById(ViewIds.comment);
        // Prefilled before the watcher is attached, so the prefill is not written back. A missing
        // or empty saved comment leaves the field blank.
        commentEdit.setText((null != orderAdvanced && !TextUtils.isEmpty(orderAdvanced.getComment())) ? orderAdvanced.getComment() : null);
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit writes the whole current text into the order object, so submitOrder
                // never reads the field.
                orderAdvanced.setComment(s.toString());
            }
        });
    }

    /**
     * Builds the views for the order options
     */
    private void setupOrderOptions() {
        final LinearLayout container = (LinearLayout) requireView().findViewById(ViewIds.options);

        // With no options stored yet, the app-settings options are used. The option objects stored
        // here are the ones the select and switch listeners later change in place.
        if (orderAdvanced.getOrderOptions() == null)
            orderAdvanced.setOrderOptions(App.getAppSettings().getOrderOptions());

        // An empty or missing list hides the options container and adds no views.
        if (orderAdvanced.getOrderOptions() == null || orderAdvanced.getOrderOptions().length == 0) {
            container.setVisibility(View.GONE);
            return;
        }

        for (GsonAppOption option : orderAdvanced.getOrderOptions()) {
            switch (option.getType()) {
                case "SELECT":
                    container.addView(createSelectOption(option));
                    break;
                case "SWITCH":
                    container.addView(createSwitchOption(option));
                    break;
                default:
                    // Any type other than "SELECT" or "SWITCH" throws, which stops the view from
                    // being built.
                    throw new RuntimeException("Unknown option type: " + option.getType());
            }
        }
    }

    /**
     * Build switch (on/off) options
     */
    private View createSwitchOption(final GsonAppOption option) {
        final SwitchCompat btn = (SwitchCompat) View.inflate(requireActivity(), LayoutIds.order_option_switch, null);
        btn.setText(option.getTitle());
        // The switch is on when the value at the selected index is "ON". For values {"OFF","ON"}
        // with selected 1, it starts checked. Toggling stores index 1 for checked and 0 for
        // unchecked.
        btn.setChecked("ON".equals(option.getValues()[option.getSelected()]));
        btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                option.setSelected(isChecked ? 1 : 0);
            }
        });
        return btn;
    }

    /**
     * Build select options
     */
    private View createSelectOption(final GsonAppOption option) {
        final View view = View.inflate(requireActivity(), LayoutIds.order_option_select, null);
        final TextView text = view.findViewById(ViewIds.order_option_title);
        if (TextUtils.isEmpty(option.getTitle()))
            text.setVisibility(View.GONE);
        else
            text.setText(option.getTitle());

        final TabLayout tabLayout = view.findViewById(ViewIds.order_option_tab);
        TabLayout.Tab selectedTab = null;
        // One tab per value, in order. The tab whose index equals getSelected() becomes the
        // initial selection.
        for (int i = 0; i < option.getValues().length; i++) {
            TabLayout.Tab tab = tabLayout.newTab().setText(option.getValues()[i]);
            tabLayout.addTab(tab);
            if (i == option.getSelected())
                selectedTab = tab;
        }
        tabLayout.selectTab(selectedTab);
        // Added after the initial selection, so building the view does not rewrite the option's
        // selected index.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                option.setSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {

            }
        });

        return view;
    }

    /**
     * Stores the payment method, sets the object as the current value, and stores a clone as the
     * saved value. Special mode then pops back a screen, while preorders navigate to the booking
     * menu item.
     */
    private void submitOrder(@Nullable ActivityMain mainActivity, @NonNull View v) {
        if (isSpecialMode()) {
            final OrderViewModel orderViewModel = mainActivity.getViewModel(OrderViewModel.class);
            orderAdvanced.setPaymentMethod(getPaymentType());
            orderViewModel.setAdvanced(orderAdvanced);
            orderViewModel.setSavedAdvanced(orderAdvanced.clone());
            mainActivity.navController.popBackStack();
        } else {
            final PreorderViewModel preorderViewModel = mainActivity.getViewModel(PreorderViewModel.class);
            orderAdvanced.setPaymentMethod(getPaymentType());
            preorderViewModel.setAdvanced(orderAdvanced);
            preorderViewModel.setSavedAdvanced(orderAdvanced.clone());
            mainActivity.navigateWithMessage(false, ViewIds.nav_drawer_menu_main_item_book, "");
        }
    }

    private String getPaymentType() {
        // Returns "ONBOARD" only when the option count is not 1 and tab 1 is not selected. For
        // example, two options with tab 0 give "ONBOARD", while exactly one option always gives
        // "ONLINE".
        return paymentOptions.length != 1 && tabLayoutPayment.getSelectedTabPosition() != 1 ? "ONBOARD" : "ONLINE";
    }

    /**
     * Working date and time used by the date and time dialogs. It is null while time tab 0 is
     * selected.
     */
    private Calendar calendar;
    private LinearLayout paymentOptionsLayout;
    private TextView paymentLabel;

    private void setupTimeTabs() {
        tabLayoutTime.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                // Tab 0 clears the scheduled time and restores the tab's default label. Tab 1
                // starts from the current moment and opens the date dialog.
                if (tab.getPosition() == 0) {
                    calendar = null;
                    tabLayoutTime.getTabAt(1).setText(StringIds.order_option_time_text);
                } else if (tab.getPosition() == 1) {
                    calendar = Calendar.getInstance();
                    showDatePicker();
                }
                // Written straight away, so tab 1 holds the current time until a confirmed time
                // dialog replaces it through applyTime.
                orderAdvanced.setGsonTime(null == calendar ? null : calendar.getTimeInMillis());
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {
                // Reselecting tab 1 reopens the dialogs starting from the time already picked,
                // creating one from now if none exists.
                if (tab.getPosition() == 1) {
                    if (calendar == null) {
                        calendar = Calendar.getInstance();
                    }
                    showDatePicker();
                }
            }
        });
    }

    private void showDatePicker() {
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog datePickerDialog = new DatePickerDialog(requireActivity(), dateSetListener, year, month, day);
        // Dates can be chosen from now up to 364 days ahead.
        datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime() + (DateUtils.DAY_IN_MILLIS * 364L));
        datePickerDialog.show();
        // The buttons are recoloured only after show(), because an AlertDialog creates its buttons
        // when it is shown.
        datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED);
        datePickerDialog.setOnCancelListener(dialog -> onDateCancel(dialog));
    }

    private void onDateCancel(DialogInterface dialog) {
        resetTimeTab();
    }

    private void resetTimeTab() {
        // Selecting tab 0 fires onTabSelected, which clears the calendar, the stored time and the
        // tab label.
        tabLayoutTime.selectTab(tabLayoutTime.getTabAt(0), true);
    }

    private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker v, int year, int month, int day) {
            final Calendar today = Calendar.getInstance();
            int hourOfDay = 0;
            int minutes = 0;
            // Choosing today starts the time dialog at the current hour and minute, while other
            // days start at midnight. For example, at 14:35, today gives 14:35 and tomorrow gives
            // 00:00. Seconds are zeroed in both cases.
            if (year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) && day == today.get(Calendar.DAY_OF_MONTH)) {
                hourOfDay = today.get(Calendar.HOUR_OF_DAY);
                minutes = today.get(Calendar.MINUTE);
            }
            calendar.set(year, month, day, hourOfDay, minutes, 0);
            showTimePicker();
        }
    };

    private void showTimePicker() {
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);

        // The final true argument shows the time dialog in 24-hour format.
        final TimePickerDialog timePickerDialog = new TimePickerDialog(requireActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                AppLog.log("onTimeSet");
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);

                // Only a confirmed time dialog stores the final date and time and shows it on the
                // tab.
                applyTime(new GsonTime(calendar.getTimeInMillis()));
            }
        }, hour, minute, true);

        timePickerDialog.show();
        timePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
        timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED);
        timePickerDialog.setOnCancelListener(dialog -> onTimeCancel(dialog));
    }

    private void applyTime(GsonTime time) {
        orderAdvanced.setGsonTime(time);
        // Short date and short time styles in the default locale label the scheduled tab.
        final DateFormat sf = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
        final String formatted = sf.format(time.getTimeInMillis());
        tabLayoutTime.getTabAt(1).setText(formatted);
    }

    /**
     * Cancelling the time dialog also drops the date just picked, because it resets to tab 0.
     */
    private void onTimeCancel(DialogInterface dialog) {
        resetTimeTab();
    }

    private String[] paymentOptions;
}
