/*
 * Shows the rider's coupons in a list and lets them enter a new code. The list is first filled
 * from a coupon array in the fragment arguments. A code sent through the apply button or the
 * keyboard goes to ApiClient, and on success the coupons are fetched again and the list is
 * replaced. The apply button is enabled only while the code has at least five characters and the
 * activity's BooleanViewModel reports ready, so both a text watcher and a LiveData observer
 * recompute it. ActivityMain's payment and driver views are toggled when the view is created and
 * again on back or up.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer;

import res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.net.ApiClient;
import app.net.ApiResponse;

import viewmodel.BooleanViewModel;

import app.adapter.CouponAdapter;

import app.base.MainMapFragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonAppStatus;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonCoupon;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseGetCoupons;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

import java.util.Objects;

import app.taxi.util.AnalyticsTracker;
import util.KeyboardUtils;
import app.taxi.util.MarkerUtils;

public class FragmentPromocode extends MainMapFragment {

	/**
	 * These view fields are set in onViewCreated and are null before it runs.
	 */
	private RecyclerView couponList;
	private View applyButton;
	private EditText codeInput;
	private View statusView;

	/**
	 * Toggles the payment and driver views. It runs once when the view is created and again on back
	 * or up, so the toggles come in pairs.
	 */
	private void refreshMainScreen() {
		((ActivityMain)requireActivity()).togglePaymentView();
		((ActivityMain)requireActivity()).toggleDriverView();
	}

	// Submits the code on Enter, D-pad center or the keyboard's done action.
	private boolean onSearchKey(TextView view, int actionId, KeyEvent event) {
		// For IME actions the event can be null, so the key code is checked only when an event is
		// present.
		if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
			submitCoupon(view);
		}
		// Returning false leaves the action unconsumed, so the editor's default handling still
		// runs after the code is sent.
		return false;
	}

	private void handleCouponsResponse(ApiResponse response) {
		// When processResponse returns true, the method stops before hiding the loading indicator
		// that fetchCoupons showed.
		if (processResponse(response)) {
			return;
		}
		mainActivity.hideLoading();
		if (!response.isValid()) {
			return;
		}
		GsonAppStatus status = response.getStatus();
		// A missing status throws NullPointerException here rather than being treated as a failed
		// status.
		Objects.requireNonNull(status);
		// A non-OK status only tints the input red, and the list keeps the coupons it already
		// shows.
		if (!status.isOk()) {
			setInputError(true);
			return;
		}
		// Only the first data element is read as the coupon payload, and a null result leaves the
		// list unchanged.
		GsonResponseGetCoupons couponResponse = response.getData(0, GsonResponseGetCoupons.class);
		if (couponResponse != null) {
			showCoupons(couponResponse.coupon);
		}
	}

	/**
	 * Sending a code shows no loading indicator, so unlike handleCouponsResponse this handler
	 * hides none.
	 */
	private void handleAddCouponResponse(String coupon, View v, ApiResponse response) {
		if (processResponse(response)) {
			return;
		}
		GsonAppStatus status = response.getStatus();
		Objects.requireNonNull(status);
		if (!status.isOk()) {
			// The error view and the red tint stay until the next edit, when beforeTextChanged
			// clears both.
			statusView.setVisibility(View.VISIBLE);
			setInputError(true);
			logCouponEvent(false, coupon);
			return;
		}
		// On success the keyboard closes and the full list is fetched again, so the new coupon
		// appears among the rest.
		logCouponEvent(true, coupon);
		KeyboardUtils.hideKeyboard(v);
		fetchCoupons();
	}

	/**
	 * The passed value is not used. Both triggers recompute from the current text and the view
	 * model's current value, and Boolean.TRUE.equals treats a null value as not ready. For
	 * example, "ABCD" with ready true stays disabled, while "ABCDE" enables the button.
	 */
	private void updateApplyButton(Boolean enabled) {
		MarkerUtils.setEnabledWithDefaultTint(applyButton, codeInput.getText().length() >= 5 && Boolean.TRUE.equals(((ActivityMain)requireActivity()).getViewModel(BooleanViewModel.class).getReady().getValue()));
	}

	private void fetchCoupons() {
		mainActivity.showLoading();
		ApiClient.getCoupons(response -> handleCouponsResponse(response), this::showError);
	}

	/**
	 * Logs one "coupon_add" event to two trackers. Firebase gets success as 1 or 0 plus the code,
	 * and the other tracker gets only fb_success.
	 */
	private void logCouponEvent(boolean success, String coupon) {
		long successValue = success ? 1L : 0L;
		Bundle firebaseParams = new Bundle();
		firebaseParams.putLong("success", successValue);
		firebaseParams.putString("coupon", coupon);
		AnalyticsTracker.getInstance().logFirebaseEvent("coupon_add", firebaseParams);
		Bundle eventParams = new Bundle();
		eventParams.putLong("fb_success", successValue);
		AnalyticsTracker.getInstance().logEvent("coupon_add", eventParams);
	}

	/**
	 * The code is captured before sending, so the analytics event reports the text that was sent
	 * even if the field changes later. The keyboard path also reaches here, and it does not check
	 * the five-character rule that gates the button.
	 */
	private void submitCoupon(View v) {
		String code = codeInput.getText().toString();
		ApiClient.sendCouponCode(code, response -> handleAddCouponResponse(code, v, response), this::showError);
	}

	/**
	 * Each call builds a new CouponAdapter and replaces the whole list. When the arguments are
	 * missing, the null array is passed to the adapter as it is.
	 */
	private void showCoupons(GsonCoupon[] coupons) {
		couponList.setAdapter(new CouponAdapter(coupons));
	}

	private void setInputError(boolean hasError) {
		// Red marks a rejected code, and light gray is the normal tint.
		ColorStateList tint = hasError ? ColorStateList.valueOf(Color.RED) : ColorStateList.valueOf(Color.LTGRAY);
		codeInput.setBackgroundTintList(tint);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The callback is registered with this fragment as its lifecycle owner. It toggles the
		// views before popping, so they return to the state they had before this screen opened.
		requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				refreshMainScreen();
				NavHostFragment.findNavController(FragmentPromocode.this).popBackStack();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated without a parent, so the container plays no part in it.
		return inflater.inflate(LayoutIds.fragmentPromocode, null, false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up button toggles the views too, but it leaves navigation to super instead of
		// popping the back stack itself.
		if (item.getItemId() == android.R.id.home) {
			refreshMainScreen();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		couponList = view.findViewById(ViewIds.recyclerList);
		applyButton = view.findViewById(ViewIds.sendButton);
		codeInput = view.findViewById(ViewIds.couponInput);
		codeInput.setOnEditorActionListener((v, actionId, event) -> onSearchKey(v, actionId, event));
		statusView = view.findViewById(ViewIds.couponError);
		couponList.setLayoutManager(new LinearLayoutManager(getActivity()));
		// The coupon array is read under the argumentsKey string, and a fragment with no arguments
		// shows a list built from null.
		showCoupons(getArguments() != null ? (GsonCoupon[])getArguments().getSerializable(getString(StringIds.argumentsKey)) : null);
		codeInput.addTextChangedListener(new TextWatcher() {
			@Override public void afterTextChanged(Editable s) {
				updateApplyButton(null);
			}
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Clearing in beforeTextChanged means every edit resets the error display before
				// the new text is applied.
				statusView.setVisibility(View.INVISIBLE);
				setInputError(false);
			}
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
		});
		((ActivityMain)requireActivity()).getViewModel(BooleanViewModel.class).getReady().observe(getViewLifecycleOwner(), this::updateApplyButton);
		applyButton.setOnClickListener(this::submitCoupon);
		// This is the first toggle of the pair, undone by back or up.
		refreshMainScreen();

	}
}
