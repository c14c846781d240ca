/*
 * Entry screen of the app. It installs the system splash, starts a push token fetch if none is
 * stored, makes sure the notification channel exists and hosts the splash navigation graph.
 * handleLoginResponse reads the action in the first server response and moves to the matching
 * screen.
 */
package com.zalvitor.taxidriver.orderapp.ui.activity;

import res.LayoutIds;
import app.res.ViewIds;

import androidx.core.splashscreen.SplashScreen;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvitor.taxidriver.orderapp.service.PushService;

import app.net.ApiResponse;
import app.taxi.util.AnalyticsLogger;
import app.taxi.util.AppPrefs;

import log.AppLog;

public class SplashScreenActivity extends BaseActivity {
    private NavController navController;

    @Override
    public void onBackPressed() {
        // Back closes the splash instead of going back through its navigation graph.
        finish();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        // The androidx splash screen must be installed before super.onCreate.
        SplashScreen.installSplashScreen(this);
		super.onCreate(savedInstanceState);

		// A token is fetched only when none is stored; later refreshes arrive through
		// PushService.onNewToken.
		if (TextUtils.isEmpty(AppPrefs.getPushToken())) {
			PushService.fetchToken();
		}

		PushService.createNotificationChannel(this);

		// The window flag is set before the content view is inflated.
		setFullscreenLayout();
		setContentView(LayoutIds.splash_screen_layout);

        navController = Navigation.findNavController(this, ViewIds.splash_nav_host_fragment);
	}

    public void navigateToSignIn() {
        navController.navigate(ViewIds.action_splash_to_signin);
    }

	public void navigateToPermission() {
        navController.navigate(ViewIds.action_splash_to_main);
	}

    public void handleLoginResponse(ApiResponse response) {
		// Each malformed case is logged and returns without navigating.
		if (response == null) {
			AnalyticsLogger.getInstance().log("handleLoginResponse null response");
			return;
		}

		if (!response.hasElements()) {
			AppLog.error("wrong response");
			return;
		}

		if (response.getFirstResponse() == null) {
			AnalyticsLogger.getInstance().log("handleLoginResponse null first response");
			return;
		}

		// The status is only logged; the switch below runs whether or not it is OK.
		if (response.getFirstResponse().isStatusOk()) {
			AppLog.info("response action: " + response.getFirstResponse().getAction());
		} else {
			AppLog.error("response: "+response);
		}

		if (response.getFirstResponse().getAction() == null) {
			AnalyticsLogger.getInstance().log("handleLoginResponse null action");
			return;
		}

		switch (response.getFirstResponse().getAction()) {
			case START:
				// START opens the main activity and closes the splash, while MESSAGE shows the
				// server's message and stays on this screen.
				startActivity(new Intent(this, ActivityMain.class));
				finish();
				break;
			case MESSAGE:
				showMessage(response.getMessage());
				break;
			case GET_USER_DATA:
                navController.navigate(ViewIds.action_signin_to_profile);
                finish();
				break;
			case REGISTER_USER:
                navController.navigate(ViewIds.action_splash_to_register);
                finish();
				break;
			case REGISTER_CARD:
                navController.navigate(ViewIds.action_signin_to_card);
                finish();
				break;
			case UNKNOWN:
				// For UNKNOWN the raw action text is read from the response status, not from the
				// first response.
				AppLog.error("unknown action: "+ response.getStatus().getRawAction());
				break;
			default:
				AppLog.error("unhandled action: "+ response.getFirstResponse().getAction());
				break;
		}
	}

}
