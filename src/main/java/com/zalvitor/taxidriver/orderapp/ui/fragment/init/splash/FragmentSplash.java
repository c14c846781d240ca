/*
 * Shows the splash screen and decides where the app goes next. If location permission is missing,
 * it hands over to the permission screen after one second. Otherwise it observes the activity's
 * connectivity ready flag. Each true value records a start time and runs two chained requests:
 * routing information first, then login information. The login response reaches the activity no
 * sooner than two seconds after that start time, and failures from either request go to showError.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.init.splash;

import app.res.ViewIds;
import app.res.StringIds;

import app.net.RequestFactory;
import app.net.ApiResponse;
import app.net.ApiClient;

import app.base.MapBaseFragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.android.volley.Response;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonRequestGetLoginInformation;
import com.zalvitor.taxidriver.orderapp.ui.activity.SplashScreenActivity;
import com.zalvitor.taxidriver.orderapp.ui.view.ImageViewProgress;

public class FragmentSplash extends MapBaseFragment {
    /**
     * Cached in onViewCreated. Because onResume always runs after that, these fields are set
     * before they are used.
     */
    private ImageViewProgress progressView;
    private View overlayView;
    /**
     * Set at each ready=true and read when the login response arrives to work out the remaining
     * splash delay.
     */
    private long startTime;

    private void checkServerAndLogin() {
        ApiClient.getRoutingInformation(
                new Response.Listener<ApiResponse>() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        // A true result means the response was already dealt with, so the chain
                        // stops here.
                        if (processResponse(response)) {
                            return;
                        }
                        // A non-ok routing status stops the animation and leaves the screen as it
                        // is, without asking for login information.
                        if (!response.getStatus().isOk()) {
                            progressView.stop();
                            return;
                        }
                        ApiClient.getLoginInformation(
                                new GsonRequestGetLoginInformation(RequestFactory.createUserId()),
                                new Response.Listener<ApiResponse>() {
                                    private void deliverLoginResponse(ApiResponse response) {
                                        SplashScreenActivity activity = getSplashActivity();
                                        // The delayed runnable can fire after the fragment has
                                        // been detached (getActivity is then null) or while the
                                        // activity is finishing. In either case the response is
                                        // dropped.
                                        if (activity == null || activity.isFinishing()) {
                                            return;
                                        }
                                        activity.handleLoginResponse(response);
                                    }

                                    @Override
                                    public void onResponse(ApiResponse response) {
                                        if (processResponse(response)) {
                                            return;
                                        }

                                        // Keep the splash screen visible for at least two seconds.
                                        long elapsed = SystemClock.elapsedRealtime() - startTime;
                                        // If the response comes 600 ms after readiness, the delay
                                        // is 1400 ms. If it comes after 2500 ms, the delay is -500
                                        // and is clamped to 0, so delivery is posted straight
                                        // away.
                                        long delay = 2000L - elapsed;
                                        if (delay < 0L) {
                                            delay = 0L;
                                        }

                                        // requireView throws when the fragment has no view, so a
                                        // response that arrives after the fragment is removed is
                                        // discarded here.
                                        if (!isAdded()) {
                                            return;
                                        }
                                        requireView().postDelayed(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        deliverLoginResponse(response);
                                                    }
                                                },
                                                delay);
                                    }
                                },
                                FragmentSplash.this::showError);
                    }
                },
                this::showError);
    }

    private SplashScreenActivity getSplashActivity() {
        return (SplashScreenActivity) getActivity();
    }

    private boolean hasLocationPermission() {
        return androidx.core.content.ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs from a delayed runnable, so the fragment may already be gone; without this check
     * getSplashActivity could be null.
     */
    private void proceedToNext() {
        if (!isAdded()) {
            return;
        }
        getSplashActivity().navigateToPermission();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(StringIds.fragmentSplash, null);
    }

    @Override
    public void onResume() {
        super.onResume();

        // ImageViewProgress.setVisibility starts or stops its animation whenever visibility
        // changes, so this also drives the animation.
        progressView.setVisibility(hasLocationPermission() ? View.VISIBLE : View.INVISIBLE);

        if (hasLocationPermission()) {
            // The observer stays until the view is destroyed, so a later resume adds no second one.
            if (getSplashActivity().getConnectivityViewModel().getReady().hasObservers()) return;
            getSplashActivity().getConnectivityViewModel().getReady().observe(
                    getViewLifecycleOwner(),
                    new Observer<Boolean>() {
                        // Every switch to true restarts the timer and the whole request chain, and
                        // every false stops the animation. The first value is delivered as soon as
                        // the observer is registered.
                        private void applyValue(Boolean value) {
                            if (value) {
                                startTime = SystemClock.elapsedRealtime();
                                checkServerAndLogin();
                                overlayView.setVisibility(View.GONE);
                                progressView.start();
                            } else {
                                progressView.stop();
                            }
                        }

                        @Override
                        public void onChanged(Boolean value) {
                            // A value can arrive after the fragment is removed; the views and
                            // requests it touches need an attached fragment.
                            if (!isAdded()) {
                                return;
                            }
                            // The value is applied from the progress view's message queue rather
                            // than inside the observer callback.
                            progressView.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            applyValue(value);
                                        }
                                    });
                        }
                    });
        } else {
            // Without permission, the splash stays for one second before the permission screen is
            // shown.
            requireView().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            proceedToNext();
                        }
                    },
                    1000L);
        }
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressView = (ImageViewProgress) view.findViewById(ViewIds.progressView);
        overlayView = view.findViewById(ViewIds.overlayView);
    }
}
