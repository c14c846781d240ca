/*
 * Collects the new user's first name, last name, email, optional photo and two notification
 * preferences, and registers the user with the server. When the view is created, every card stored
 * in the local database is sent to the server for deletion, and the local card table is then
 * emptied. The continue button is shown only while the form is valid, and it is enabled only while
 * the activity's connectivity flag is true. After the server accepts the registration, the entered
 * values are saved to AppPrefs, a completion event is logged, the main activity is started and the
 * sign-in activity is finished.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.init.signin;

import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.net.ApiClient;
import app.net.ApiResponse;

import app.card.Card;

import app.base.RegistrationFragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.Observer;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPaymentInfo;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonSettings;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUser;
import com.zalvitor.taxidriver.orderapp.model.db.AppDatabase;
import com.zalvitor.taxidriver.orderapp.service.PushService;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;

import java.util.Arrays;
import java.util.List;

import app.taxi.util.ImageUtils;
import app.taxi.util.AnalyticsTracker;
import app.taxi.util.AppPrefs;
import app.taxi.util.MarkerUtils;

import log.AppLog;

/**
 * Acts as the click listener for its buttons and as the text watcher for the three input fields.
 */
public class FragmentCreateProfile extends RegistrationFragment implements View.OnClickListener, TextWatcher {
    private static final List readPermissions = Arrays.asList(new String[]{"email", "public_profile"});
    private View warningView;
    private SwitchCompat emailReportsSwitch;
    private SwitchCompat notificationsSwitch;
    private View submitButton;

    /**
     * Called from afterTextChanged, so visibility is re-evaluated on every edit to any of the
     * three fields and is not set when the view is first created.
     */
    private void updateSubmitVisibility() {
        submitButton.setVisibility(isFormValid() ? View.VISIBLE : View.GONE);
    }

    /**
     * The local card row is removed only when the server answers with an OK status. A handled
     * error response or a missing status leaves the row in place.
     */
    private void deletePaymentInfo(Card card, ApiResponse response) {
        if (processResponseWithError(response, false)) return;
        if (response.getStatus() != null && response.getStatus().isOk()) {
            AppDatabase.getInstance(requireContext()).cardDao().delete(card);
        }
    }

    /**
     * Error callback for the card deletion requests. It only logs the error, so a failed server
     * deletion is not retried here.
     */
    private static void logVolleyError(VolleyError error) {
        Log.e("FragmCreateProf", "onViewCreated: " + error, error);
    }

    /**
     * Cancel only closes the dialog and leaves the first-prompt flag set, so checking the switch
     * again shows the dialog again.
     */
    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Marks the prompt as shown before opening the system notification settings, so later checks
     * of the switch do not show the dialog again.
     */
    private void openNotificationSettings(DialogInterface dialog, int which) {
        AppPrefs.markFirstNotificationPromptShown();
        PushService.openNotificationSettings(requireActivity());
    }

    private void onNotificationsSwitchChanged(CompoundButton button, boolean checked) {
        // Only turning the switch on reacts, and only until the first prompt has been marked as
        // shown; turning it off does nothing.
        if (checked && AppPrefs.isFirstNotificationPrompt()) {
            // On Android 8.0 (API 26) and newer the user is asked through a dialog. Older versions
            // just mark the prompt as shown and leave the switch checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.showDialogWithResIds(StringIds.notificationsDialogTitle, StringIds.notificationsDialogMessage, StringIds.notificationsDialogCancel, (dialog, which) -> cancelDialog(dialog, which), StringIds.notificationsDialogConfirm, (dialog, which) -> openNotificationSettings(dialog, which));
            } else {
                AppPrefs.markFirstNotificationPromptShown();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        updateSubmitVisibility();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 must match the one passed in onClick. INVISIBLE
        // keeps the placeholder's space in the layout.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            requireView().findViewById(ViewIds.photoPlaceholder).setVisibility(View.INVISIBLE);
            photoView.setVisibility(View.VISIBLE);
            // The bitmap is kept in the photo field and is sent only when continue is pressed.
            photo = ImageUtils.getBitmapFromResult(getActivity(), resultCode, data);
            photoView.setImageBitmap(this.photo);
        }
    }

    public void onClick(View v) {
        int id_ = v.getId();
        if (id_ == ViewIds.choosePhotoButton) {
            // The picker's result comes back through onActivityResult under the same request code
            // 3.
            startActivityForResult(ImageUtils.createPickIntent(getActivity()), 3);
        } else if (id_ == ViewIds.continueButton) {
            // Only emptiness is checked here. If any of the three fields is empty, nothing is sent
            // and the warning is shown instead.
            if (!TextUtils.isEmpty(firstNameInput.getText())
                    && !TextUtils.isEmpty(lastNameInput.getText())
                    && !TextUtils.isEmpty(emailInput.getText()))
            {
                String photoBase64;
                if (this.photo != null) {
                    // The picked photo is resized, saved, and sent as a Base64 JPEG. Base64.DEFAULT
                    // wraps lines. With no photo the user is sent with a
                    // null picture.
                    Bitmap resized = MarkerUtils.resizeTo200(this.photo);
                    MarkerUtils.saveBitmapToFile(resized);
                    photoBase64 = Base64.encodeToString(MarkerUtils.bitmapToJpegStream(resized).toByteArray(), Base64.DEFAULT);
                } else {
                    photoBase64 = null;
                }
                // The phone number is read from AppPrefs, where FragmentPhone or
                // FragmentSmsVerification stored it. The settings carry the states of the
                // notifications switch and the email reports switch.
                ApiClient.registerUser(new GsonUser(this.firstNameInput.getText().toString(), this.lastNameInput.getText().toString(), this.emailInput.getText().toString(), AppPrefs.getPhone(), photoBase64, new GsonSettings(this.notificationsSwitch.isChecked(), this.emailReportsSwitch.isChecked())), new Response.Listener<ApiResponse>() {
                    @Override
                    public void onResponse(ApiResponse apiResponse) {
                        // A true result means processResponse has already dealt with the response,
                        // so nothing else happens.
                        if (FragmentCreateProfile.this.processResponse(apiResponse)) return;
                        if (apiResponse.getStatus().isOk()) {
                            // The values are read from the fields when the reply arrives, not when
                            // the request was sent, and are stored only after the server returns
                            // an OK status.
                            AppPrefs.setNotificationsEnabled(FragmentCreateProfile.this.notificationsSwitch.isChecked());
                            AppPrefs.setMailNotificationsEnabled(FragmentCreateProfile.this.emailReportsSwitch.isChecked());
                            AppPrefs.setFirstName(FragmentCreateProfile.this.firstNameInput.getText().toString());
                            AppPrefs.setLastName(FragmentCreateProfile.this.lastNameInput.getText().toString());
                            AppPrefs.setMail(FragmentCreateProfile.this.emailInput.getText().toString());
                            Bundle bundle = new Bundle();
                            bundle.putString("fb_registration_method", "in-app register");
                            AnalyticsTracker.getInstance().logEvent("fb_mobile_complete_registration", bundle);
                            // The main activity is started and the host activity is then finished,
                            // so going back does not return to sign-in.
                            FragmentCreateProfile.this.startActivity(new Intent(FragmentCreateProfile.this.getActivity(), ActivityMain.class));
                            FragmentCreateProfile.this.requireActivity().finish();
                            return;
                        }
                        // A non-OK status is only logged. The user stays on the form and can
                        // submit again.
                        AppLog.logWarning("not ok");
                    }
                }, this::showError);
                return;
            }
            // Nothing in this class hides the warning again once it is shown.
            warningView.setVisibility(View.VISIBLE);
        } else if (id_ == ViewIds.backButton) {
            requireActivity().onBackPressed();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Because no parent is passed, the root of the layout receives no layout params from a
        // container.
        return layoutInflater.inflate(LayoutIds.fragmentCreateProfile, null);
    }

    public void onStart() {
        super.onStart();
        // Mirrors the connectivity flag onto the submit button. The isAdded check drops updates
        // that arrive after the fragment is detached. The observer of an earlier start is removed
        // first, so each start leaves a single one.
        activity.getConnectivityViewModel().getReady().removeObservers(getViewLifecycleOwner());
        activity.getConnectivityViewModel().getReady().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (!FragmentCreateProfile.this.isAdded()) return;
                MarkerUtils.setEnabledWithDefaultTint(FragmentCreateProfile.this.submitButton, bool);
            }
        });
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Runs each time the view is created. Each locally stored card is sent for server
        // deletion, and each reply is paired with its own card in deletePaymentInfo.
        for (final Card card : AppDatabase.getInstance(requireContext()).cardDao().getAllCards()) {
            ApiClient.deleteStoredCard(new GsonPaymentInfo("", card.getType(), card.getToken(), card.getMask(), card.getExp()), response -> deletePaymentInfo(card, response), error -> logVolleyError(error));
        }
        // The local table is cleared at once, without waiting for the deletion replies.
        AppDatabase.getInstance(requireContext()).cardDao().deleteAll();
        this.firstNameInput = (EditText) view.findViewById(ViewIds.firstNameInput);
        this.lastNameInput = (EditText) view.findViewById(ViewIds.lastNameInput);
        this.warningView = view.findViewById(ViewIds.warningText);
        this.emailInput = (EditText) view.findViewById(ViewIds.emailInput);
        this.photoView = (ImageView) view.findViewById(ViewIds.photoImage);
        view.findViewById(ViewIds.backButton).setOnClickListener(this);
        view.findViewById(ViewIds.choosePhotoButton).setOnClickListener(this);
        this.emailReportsSwitch = (SwitchCompat) view.findViewById(ViewIds.pushSwitch);
        // Both switches start unchecked every time the view is created.
        this.emailReportsSwitch.setChecked(false);
        this.notificationsSwitch = (SwitchCompat) view.findViewById(ViewIds.emailSwitch);
        this.notificationsSwitch.setChecked(false);
        // The listener is attached after setChecked(false), so the initial reset does not reach
        // onNotificationsSwitchChanged.
        this.notificationsSwitch.setOnCheckedChangeListener((button, checked) -> onNotificationsSwitchChanged(button, checked));
        this.submitButton = view.findViewById(ViewIds.continueButton);
        this.submitButton.setOnClickListener(this);
        // All three fields route their edits to afterTextChanged.
        this.emailInput.addTextChangedListener(this);
        this.firstNameInput.addTextChangedListener(this);
        this.lastNameInput.addTextChangedListener(this);
    }

    /**
     * Only afterTextChanged is used. The other two TextWatcher callbacks are required by the
     * interface and do nothing.
     */
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
}
