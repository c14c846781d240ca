/*
 * Shared base for the app's activities: it tracks connectivity with Merlin in a BooleanViewModel,
 * offers dialog and toast helpers, applies the saved language, checks GPS and screens server
 * responses. onCreate builds the monitors, onStart binds them and registers this activity for
 * callbacks, and onStop unbinds them, so connect and disconnect callbacks arrive only while the
 * activity is started. Every dialog helper ends in showAlertDialog, and each connectivity callback
 * switches to the UI thread before it writes the flag.
 */
package com.zalvitor.taxidriver.orderapp.ui.activity;

import res.ColorIds;
import app.res.StringIds;

import base.AppCompatBaseActivity;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonMessage;
import com.novoda.merlin.Connectable;
import com.novoda.merlin.Disconnectable;
import com.novoda.merlin.Merlin;
import com.novoda.merlin.MerlinsBeard;

import app.net.ApiResponse;
import app.taxi.util.LocaleHelper;
import viewmodel.BooleanViewModel;

import log.AppLog;

/**
 * Base class for most of the activities, it tries to monitor connection and show error.
 */
public abstract class BaseActivity extends AppCompatBaseActivity implements Connectable, Disconnectable {

	/**
	 * Simple name of the runtime subclass, such as "ActivityOrder", not "BaseActivity".
	 */
	final String tag = getClass().getSimpleName();

	/**
	 * The Merlin instance delivers connect and disconnect callbacks while bound; MerlinsBeard
	 * answers the one-off isConnected check in onStart.
	 */
	private Merlin connectivityMonitor;
	private MerlinsBeard connectionChecker;

	private void setOnline() {
		getConnectivityViewModel().setValue(true);
	}

	private void setOffline() {
		getConnectivityViewModel().setValue(false);
	}

	/**
	 * Show listener that colors the positive and negative buttons from color resources.
	 */
	private void colorDialogButtons(final AlertDialog dialog, DialogInterface dialog1) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(BaseActivity.this, ColorIds.dialog_positive_yes_no));
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(BaseActivity.this, ColorIds.dialog_negative));
	}

	/**
	 * Empty hook that subclasses can override.
	 */
	public void onPollingProblem(String... reasons) {
	}

	public void onVolleyError(VolleyError error) {
	}

	///
	/// Dialogs
	///

	//used by the gps dialog
	public void showDialogWithResIds(@StringRes int title, @StringRes int message,
									 @StringRes int negative, DialogInterface.OnClickListener onNegative,
									 @StringRes int positive, DialogInterface.OnClickListener onPositive) {
		// Each resource ID of 0 becomes null: a null title shows no title, and a null button text
		// leaves that button out, because showAlertDialog skips empty texts.
		String titleMsg = null;
		String messageMsg = null;

		if (title != 0) {
			titleMsg = getString(title);
		}

		if (message != 0) {
			messageMsg = getString(message);
		}

		String negativeMsg = null;

		if (negative != 0) {
			negativeMsg = getString(negative);
		}

		String positiveMsg = null;

		if (positive != 0) {
			positiveMsg = getString(positive);
		}

		showFullDialog(titleMsg,
				messageMsg,
				negativeMsg,
				onNegative,
				positiveMsg,
				onPositive,
				null,
				null);
	}

	/**
	 * Dialog with only a positive button; the message resource is required.
	 */
	public void showDialogWithPositive(@StringRes int title, @StringRes int message,
									  String positiveText, DialogInterface.OnClickListener positiveListener) {
		showDialogWithTitleRes(title, message, null, null, positiveText, positiveListener);
	}

	public void showDialogWithTitleRes(@StringRes int title, @StringRes int message,
									   String negativeText, DialogInterface.OnClickListener negativeListener,
									   String positiveText, DialogInterface.OnClickListener positiveListener) {

		// A title of 0 gives no title, but the message is always looked up, so it must be a real
		// string resource.
		showFullDialog(title == 0 ? null : getString(title),
				getString(message),
				negativeText,
				negativeListener,
				positiveText,
				positiveListener,
				null, null);
	}

	public void showDialog(@Nullable String title, @Nullable String message,
						   String positiveText, DialogInterface.OnClickListener positiveListener) {
		showFullDialog(title,
				message,
				null,
				null,
				positiveText,
				positiveListener,
				null, null);
	}

	public void showDialogWithDismiss(@Nullable String title, @Nullable String message,
																									String positiveText, DialogInterface.OnClickListener positiveListener,
																									DialogInterface.OnDismissListener onDismissListener) {
		// The only helper that passes a dismiss listener; it has no negative or neutral button.
		showAlertDialog(title,
				message,
				null,
				null,
				positiveText,
				positiveListener,
				null, null, onDismissListener);
	}

	public void showFullDialog(@Nullable String title, @Nullable String message,
							   String negativeText, DialogInterface.OnClickListener negativeListener,
							   String positiveText, DialogInterface.OnClickListener positiveListener,
							   String neutralText, DialogInterface.OnClickListener neutralListener) {
		showAlertDialog(title,
				message,
				negativeText,
				negativeListener,
				positiveText,
				positiveListener,
				neutralText,
				neutralListener,
				null);
	}

	public void showAlertDialog(@Nullable String title, @Nullable String message,
								String negativeText, DialogInterface.OnClickListener negativeListener,
								String positiveText, DialogInterface.OnClickListener positiveListener,
								String neutralText, DialogInterface.OnClickListener neutralListener,
								DialogInterface.OnDismissListener onDismissListener) {
		// Every dialog helper ends up here.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		// Not cancelable, so Back and touches outside the dialog don't close it; only its buttons
		// or code do.
		builder.setCancelable(false);
		builder.setMessage(message);

		// TextUtils.isEmpty treats null and "" alike, so either one leaves out the button.
		if (!TextUtils.isEmpty(negativeText))
			builder.setNegativeButton(negativeText, negativeListener);

		if (!TextUtils.isEmpty(positiveText))
			builder.setPositiveButton(positiveText, positiveListener);

		if (!TextUtils.isEmpty(neutralText))
			builder.setNeutralButton(neutralText, neutralListener);

		if (onDismissListener != null)
			builder.setOnDismissListener(onDismissListener);

		final AlertDialog dialog = builder.create();
		dialog.setOnShowListener((dialog1) -> colorDialogButtons(dialog, dialog1));

		dialog.show();

		// Buttons exist only once show() has built the dialog, so these color changes have to
		// follow it.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
	}

	public void showMessage(@Nullable GsonMessage message) {
		showMessageWithListener(message, null);
	}

	public void showMessageWithListener(@Nullable GsonMessage message, DialogInterface.OnClickListener onClickListener) {
		// A null message is dropped silently; a message missing its text or type is logged and
		// nothing is shown.
		if (message == null) return;
		if (TextUtils.isEmpty(message.message) || TextUtils.isEmpty(message.type)) {
			AppLog.error("showMessage: " + message);
			return;
		}

		// Exact, case-sensitive match on the type: CONFIRM shows a dialog with OK, TOAST a short
		// toast, DEVELOPER is accepted but shows nothing, and any other type is logged.
		switch (message.type) {
			case "CONFIRM":
				showFullDialog(message.title,
						message.message,
						null, null,
						getString(android.R.string.ok), onClickListener,
						null, null);
				break;
			case "TOAST":
				showToast(message.message);
				break;
			case "DEVELOPER":
				break;
			default:
				AppLog.error("showMessage: type error: " + message.type);
				break;
		}
	}

	///
	/// ToastUp
	///

	public void showToastRes(int msgId) {
		Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	///
	/// ViewModels
	///

	public BooleanViewModel getConnectivityViewModel() {
		// Within one activity, each call returns the same BooleanViewModel instance.
		return getViewModel(BooleanViewModel.class);
	}

	public <T extends ViewModel> T getViewModel(Class<T> viewModelClass) {
		// Scoped to this activity, so the same class gives back the same instance across
		// configuration changes until the activity finishes for good.
		return ViewModelProviders.of(this, getViewModelFactory()).get(viewModelClass);
	}

	private SavedStateViewModelFactory viewModelFactory;

	/**
	 * The factory is built lazily once per activity, with the application instance and this
	 * activity as owner of the saved state.
	 */
	private synchronized ViewModelProvider.Factory getViewModelFactory() {
		if (viewModelFactory == null) {
			viewModelFactory = new SavedStateViewModelFactory(App.getInstance(), this);
		}
		return viewModelFactory;
	}

	///
	/// Base
	///

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (connectivityMonitor == null) {
			// Built with both connect and disconnect callbacks enabled.
			connectivityMonitor = new Merlin.Builder().withConnectableCallbacks().withDisconnectableCallbacks().build(this);
		}

    	connectionChecker = new MerlinsBeard.Builder().build(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The monitor is bound before this activity registers for callbacks; onStop unbinds it.
		connectivityMonitor.bind();
		// When the device is offline at start, the connectivity flag is cleared, the same as
		// onDisconnect does.
		if (!connectionChecker.isConnected()) {
			getConnectivityViewModel().setValue(false);
		}

		connectivityMonitor.registerConnectable(this);
		connectivityMonitor.registerDisconnectable(this);
	}

	@Override
	protected void onStop() {
		connectivityMonitor.unbind();

		super.onStop();
	}

	void setFullscreenLayout() {
		// FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations;
		// SplashScreenActivity sets it before its content view.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	@Override
	public void finish() {
		super.finish();
	}

	public boolean isGpsEnabled() {
		// Returns the current GPS state at once; when GPS is off it also shows a dialog whose "No"
		// button only closes it and whose settings button opens the location settings.
		final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean enabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (!enabled) {
			showDialogWithResIds(0, StringIds.gps_disabled, android.R.string.no, (dialog, which) -> {
			}, StringIds.settings, (DialogInterface dialog, int which) -> {
				Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				// 183 is the request code for the location settings screen
				startActivityForResult(settings, 183);
			});
		}

		return enabled;
	}

	@Override
	protected void attachBaseContext(Context baseContext) {
		// Wraps the base context in the saved language before any resource is read, so the
		// getString calls here return text in that language.
		super.attachBaseContext(LocaleHelper.applySavedLanguage(baseContext));
	}

	///
	/// Class
	///

	@Override
	public void onConnect() {
		// Switches to the UI thread before it updates the flag, which onStart also writes on that
		// thread.
		runOnUiThread(this::setOnline);
	}

	@Override
	public void onDisconnect() {
		runOnUiThread(this::setOffline);
	}

	///
	/// Protected
	///

	public boolean hasResponseError(ApiResponse response) {

		return hasResponseErrorShown(response, true);
	}

	public boolean hasResponseErrorShown(ApiResponse response, boolean show) {
		// Returns true, the "stop" answer, for a finishing activity, without showing anything.
		if (isFinishing()) return true;

		// An empty response also returns true and shows no message.
		if (!response.hasElements()) return true;
		// The server's message is shown only when there are elements and show is true; false tells
		// the caller to go on and use the data.
		if (show) {
			showMessage(response.getMessage());
		}
		return false;
	}
}
