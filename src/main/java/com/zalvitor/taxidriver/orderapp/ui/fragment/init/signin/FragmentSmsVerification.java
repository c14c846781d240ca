/*
 * Checks the SMS code sent to the number passed in the arguments under "num", and offers to resend
 * it. When the code view completes, the code is sent to the server. An OK reply stores the phone,
 * resets the shared view model and leaves sign-in, and any other reply marks the code as wrong.
 * The resend countdown comes from the activity-scoped SigninViewModel. While it runs, the resend
 * link shows the remaining time and back navigation is blocked; when it ends, the link becomes
 * usable and back navigates up.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.init.signin;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.net.ApiClient;
import app.net.ApiResponse;

import app.base.MapBaseFragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mukesh.OtpView;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityCommonSigninAndProfile;


import app.taxi.util.AppPrefs;
import app.taxi.util.CountdownTimer;

import app.viewmodel.SigninViewModel;
import log.AppLog;

public class FragmentSmsVerification extends MapBaseFragment implements View.OnClickListener {
    /**
     * Counts resends that were not handled as errors. It lives in the fragment instance, so it
     * restarts at zero when the fragment is recreated.
     */
    private int resendCount = 0;
    private OtpView otpView;
    private TextView errorText;
    private SigninViewModel viewModel;
    private TextView resendView;
    // Swallows back presses while the resend countdown is running.
    private final OnBackPressedCallback blockBackCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
        }
    };
    /**
     * Starts disabled, and setBackEnabled turns it on once the countdown ends.
     */
    private final OnBackPressedCallback navigateBackCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            NavHostFragment.findNavController(FragmentSmsVerification.this).navigateUp();
        }
    };

    private void verifyCode(String code) {
        errorText.setVisibility(View.INVISIBLE);
        ApiClient.sendSmsCode(getPhoneNumber(), code, this::onVerifyResponse, this::showError);
    }

    private void setBackEnabled(boolean enabled) {
        // The two callbacks are always set opposite to each other, so exactly one of them handles
        // the back press.
        this.blockBackCallback.setEnabled(!enabled);
        this.navigateBackCallback.setEnabled(enabled);
        ActionBar supportActionBar = ((AppCompatActivity) this.requireActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    private String getPhoneNumber() {
        // The phone number comes from the navigation arguments that FragmentPhone builds under
        // "num".
        return getArguments().getString("num");
    }

    private void onVerifyResponse(ApiResponse apiResponse) {
        if (processResponse(apiResponse)) return;
        if (apiResponse.getStatus().isOk()) {
            AppPrefs.setPhone(getPhoneNumber());
            this.viewModel.reset();
            ((ActivityCommonSigninAndProfile) this.getActivity()).navigateAndFinish();
            return;
        }
        AppLog.logError("not ok");
        errorText.setVisibility(View.VISIBLE);
        // Red marks the wrong code until the field is shortened or a resend starts.
        otpView.setLineColor(Color.RED);
    }

    private void onTooManyAttemptsClicked(View view) {
        sendEmail(getString(StringIds.supportEmail));
    }

    private void onResendResponse(ApiResponse apiResponse) {
        // The resend listener comes back only after a reply, so clicks during the request cannot
        // send twice. It comes back for every reply, so an unsuccessful one leaves the link usable.
        resendView.setOnClickListener(this);
        if (processResponse(apiResponse)) return;
        // A fresh countdown starts only when processResponse did not handle the reply, and only
        // then does the resend count go up.
        this.viewModel.startCountdown();
        resendCount += 1;
    }

    private void updateResendTimer(Integer remainingMillis) {
        // This runs on every countdown tick. Any positive value blocks back; zero or less restores
        // the underlined resend link and allows back.
        if (remainingMillis > 0) {
            resendView.setText(getString(StringIds.resendCountdown, CountdownTimer.formatMinutesSeconds(remainingMillis)));
            setBackEnabled(false);
        } else {
            resendView.setText(Html.fromHtml("<u>" + getString(StringIds.resendCode) + "</u>"));
            setBackEnabled(true);
        }
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // Both callbacks are registered with this fragment as the lifecycle owner, so they are
        // removed when it is destroyed.
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this, this.blockBackCallback);
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this, this.navigateBackCallback);
    }

    public void onClick(View view) {
        if (view.getId() != ViewIds.resendButton) return;
        // After three accepted resends, a tap once the countdown is over turns the link into a
        // support email link, and no more codes are requested.
        if (this.resendCount > 2 && this.viewModel.getRemainingMillis() <= 0) {
            resendView.setText(StringIds.tooManyAttempts);
            resendView.setOnClickListener(view1 -> onTooManyAttemptsClicked(view1));
            return;
        }
        // Clicks during the countdown do nothing. Light gray is the neutral line color.
        if (this.viewModel.getRemainingMillis() <= 0) {
            // Before a resend, the entered code, the error message and the red line are cleared.
            otpView.setText("");
            errorText.setVisibility(View.INVISIBLE);
            otpView.setLineColor(Color.LTGRAY);
            // The listener is removed while the request runs. Both the reply and the error
            // callback put it back.
            resendView.setOnClickListener(null);
            ApiClient.getSmsCode(this.getPhoneNumber(), this::onResendResponse, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    FragmentSmsVerification.this.showError(volleyError);
                    resendView.setOnClickListener(FragmentSmsVerification.this);
                }
            });
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(LayoutIds.fragmentSmsVerification, null, false);
    }


    public void onDestroy() {
        resendView.removeCallbacks(null);
        super.onDestroy();
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.viewModel = new ViewModelProvider(this.requireActivity()).get(SigninViewModel.class);
        // Observing from the view's lifecycle keeps the timer text and the back state in sync with
        // the shared countdown.
        this.viewModel.getRemainingLiveData().observe(this.getViewLifecycleOwner(), this::updateResendTimer);
        otpView = (OtpView) view.findViewById(ViewIds.otpView);
        // When the code view reports completion, the code is sent for verification.
        otpView.setOtpCompletionListener(code -> verifyCode(code));
        otpView.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                // Removing a character after a failed attempt clears the error state.
                if (editable.length() < 4) {
                    errorText.setVisibility(View.INVISIBLE);
                    otpView.setLineColor(Color.LTGRAY);
                }
            }
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });
        TextView textView = (TextView) view.findViewById(ViewIds.phoneText);
        errorText = (TextView) view.findViewById(ViewIds.errorText);
        this.resendView = (TextView) view.findViewById(ViewIds.resendButton);
        textView.setText(getString(StringIds.codeSentTo, getPhoneNumber()));
        // The resend link is active from the start. During a countdown, onClick ignores taps.
        resendView.setOnClickListener(this);
    }
}
