/*
 * Edits the signed-in user's profile. onViewCreated fills the form from AppPrefs, and every edit
 * recomputes whether Save is enabled by comparing the form with AppPrefs and reading the
 * activity's BooleanViewModel ready flag, which also enables or disables the whole form. Saving
 * sends the form through ApiClient.registerUser; on success it writes the values back to AppPrefs,
 * stores the photo and pops the screen. With business profiles enabled, a different layout is used
 * and a fetched profile list drives ProfileSelectedListener. Picking another language recreates
 * the activity, and back or home refreshes the main screen.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.drawer;

import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.StyleIds;
import app.res.ViewIds;

import app.net.ApiClient;
import app.net.ApiResponse;

import app.adapter.FlagAdapter;
import app.adapter.UserProfileAdapter;

import app.base.RegistrationFragment;

import app.taxi.util.AppPrefs;
import app.taxi.util.ImageUtils;
import app.taxi.util.LocaleHelper;
import app.taxi.util.MarkerUtils;

import viewmodel.BooleanViewModel;

import log.AppLog;

import android.content.DialogInterface;
import android.content.Intent;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.fragment.NavHostFragment;

import com.android.volley.Response;
import com.zalvitor.taxidriver.orderapp.App;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonSettings;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUser;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonUserProfile;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseGetUserProfiles;
import com.zalvitor.taxidriver.orderapp.service.PushService;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityMain;
import com.zalvitor.taxidriver.orderapp.ui.activity.SplashScreenActivity;

import java.util.Arrays;

public class FragmentEditProfile extends RegistrationFragment
        implements View.OnClickListener, TextWatcher {
    private View pickImageButton;
    private View photoButton;
    private SwitchCompat switchPromo;
    private SwitchCompat switchPush;
    private View deleteAccountButton;
    /**
     * Its enabled state is always set through MarkerUtils so that the tint follows it.
     */
    private View saveButton;


    /**
     * True only when App has an instance and business profiles are on. It decides both which
     * layout is inflated and whether the business-only views and the profile spinner are bound in
     * onViewCreated.
     */
    private boolean isBusinessProfileEnabled() {
        return App.getInstance() != null && App.getInstance().getBusinessProfilesEnabled();
    }

    /**
     * The first time the push switch is turned on, Android O and later show a prompt dialog; older
     * versions just mark the prompt as shown. Cancelling the dialog does not mark it, so it
     * appears again on the next enable until the settings button is used.
     */
    private void onPushSwitchChanged(CompoundButton compoundButton, boolean isChecked) {
        updateSaveButtonState();
        if (isChecked && AppPrefs.isFirstNotificationPrompt()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                activity.showDialogWithResIds(StyleIds.notificationPromptTitle, StyleIds.notificationPromptMessage,
                            StyleIds.notificationPromptCancel, FragmentEditProfile::dismissDialog,
                            StyleIds.notificationPromptSettings, this::openNotificationSettings);
            else
                AppPrefs.markFirstNotificationPromptShown();
        }
    }

    /**
     * The promo switch only affects whether Save is enabled; its value is read again when saving.
     */
    private void onPromoSwitchChanged(CompoundButton compoundButton, boolean checked) {
        updateSaveButtonState();
    }

    /**
     * The activity must be an ActivityMain. The flag is unboxed, so a null there
     * would throw.
     */
    private void updateSaveButtonState() {
        // For example, retyping the stored first name exactly leaves hasUnsavedChanges false, so
        // Save stays disabled even when the form is valid and the activity is ready.
        MarkerUtils.setEnabledWithDefaultTint(saveButton,
                hasUnsavedChanges()
                    && isFormValid()
                    && ((ActivityMain) getActivity())
                            .getViewModel(BooleanViewModel.class).getReady().getValue());
    }

    private void onSaveClicked(View view) {
        saveChanges();
    }

    private void onDeleteClicked(View view) {
        showDeleteConfirmation();
    }

    private void onDeleteConfirmed(DialogInterface dialogInterface, int i) {
        deleteAccount();
    }


    /**
     * Requires the host to be an ActivityMain; it re-toggles the main activity's payment and
     * driver views on view creation and on every back or home exit.
     */
    private void refreshMainScreen() {
        ActivityMain activity = (ActivityMain)requireActivity();
        activity.togglePaymentView();
        activity.toggleDriverView();
    }

    /**
     * On an OK status the session is cleared first. The splash screen is started and the activity
     * finished only when the user dismisses the message, and that message is shown only if the
     * first response carries one.
     */
    private void deleteAccount() {
        ApiClient.deleteUser(
                r -> {
                    // When processResponseWithError reports the response as handled (called with
                    // false), nothing else runs here.
                    if (processResponseWithError(r, false)) {
                    } else if (r.getStatus().isOk()) {
                        App.clearSession();
                        // show result
                        if (r.getFirstResponse().hasMessage()) {
                            getHostActivity().showMessageWithListener(r.getMessage(),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                            // show splashscreen
                                            startActivity(new Intent(getActivity(), SplashScreenActivity.class));

                                            // exit the main activity
                                            getActivity().finish();
                                        }
                                    });
                        }
                    } else {
                        AppLog.logWarning("not ok");
                        getHostActivity().showMessage(r.getMessage());
                    }
                }, this::showError
        );
    }


    /**
     * Here save depends only on enabled and pending changes. The next text or switch change re-applies
     * the full rule from updateSaveButtonState.
     */
    private void setFormEnabled(Boolean enabled) {
        this.firstNameInput.setEnabled(enabled);
        this.lastNameInput.setEnabled(enabled);
        this.emailInput.setEnabled(enabled);
        this.pickImageButton.setEnabled(enabled);
        this.switchPromo.setEnabled(enabled);
        this.switchPush.setEnabled(enabled);
        this.deleteAccountButton.setEnabled(enabled);
        MarkerUtils.setEnabledWithDefaultTint(this.saveButton, enabled && hasUnsavedChanges());
        MarkerUtils.setEnabledWithTint(this.photoButton, enabled, DimenIds.photoButtonTint);
    }

    /**
     * Any newly picked photo counts as a change; otherwise each switch and text field is compared
     * with its stored AppPrefs value. TextUtils.equals compares character content, so an Editable
     * and a String holding the same text are equal.
     */
    private boolean hasUnsavedChanges() {
        return this.photo != null
                || this.switchPromo.isChecked() != AppPrefs.isMailNotificationsEnabled()
                || this.switchPush.isChecked() != AppPrefs.isNotificationsEnabled()
                || !TextUtils.equals(this.emailInput.getText(), AppPrefs.getMail())
                || !TextUtils.equals(this.lastNameInput.getText(), AppPrefs.getLastName())
                || !TextUtils.equals(this.firstNameInput.getText(), AppPrefs.getFirstName());
    }
    /**
     * Cancel action of the notification prompt: it closes the dialog without marking the prompt as
     * shown.
     */
    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }

    /**
     * Marks the prompt as shown before opening the system notification settings, so the dialog is
     * not offered again.
     */
    private void openNotificationSettings(DialogInterface dialogInterface, int i) {
        AppPrefs.markFirstNotificationPromptShown();
        PushService.openNotificationSettings(requireActivity());
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Fires for the first name, last name and email fields; the other two TextWatcher methods
        // do nothing.
        updateSaveButtonState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 3 is the request started in onClick. A cancelled pick
        // keeps the current photo.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            requireView().findViewById(ViewIds.photoPlaceholder).setVisibility(View.INVISIBLE);
            photoView.setVisibility(View.VISIBLE);
            // From now on the non-null photo makes hasUnsavedChanges true, so the save state is
            // recomputed: a new photo alone can be saved.
            this.photo = ImageUtils.getBitmapFromResult(getActivity(), resultCode, intent);
            this.photoView.setImageBitmap(this.photo);
            updateSaveButtonState();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.photoButton) {

        } else if (id == ViewIds.pickImageButton) {
            // Request code 3 is what onActivityResult checks to accept the picked image.
            startActivityForResult(ImageUtils.createPickIntent(getActivity()), 3);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is tied to this fragment's lifecycle, so it is active only while the
        // fragment is started and is dropped when it is destroyed. It replaces the default back
        // action with a main screen refresh followed by a back-stack pop.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                refreshMainScreen();
                NavHostFragment.findNavController(FragmentEditProfile.this).popBackStack();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This choice must match the isBusinessProfileEnabled check in onViewCreated, which looks
        // up business-only views only in that case.
        return inflater.inflate(isBusinessProfileEnabled() ? StringIds.fragmentEditProfileBusiness
                : StringIds.fragmentEditProfile, null, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home only adds the refresh; the super call still handles the item.
        if (menuItem.getItemId() == android.R.id.home) {
            refreshMainScreen();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Passes zero as the title id and a null listener for cancel; OK routes through
     * onDeleteConfirmed to deleteAccount.
     */
    private void showDeleteConfirmation() {
        activity.showDialogWithResIds(0, StyleIds.deleteAccountMessage,
                        android.R.string.cancel, null,
                        android.R.string.ok, this::onDeleteConfirmed);
    }

    /**
     * Package-visible so that ProfileSelectedListener can write to these fields; they are bound
     * only when business profiles are enabled.
     */
    EditText profileNameField;
    ConstraintLayout privateUserLayout;
    EditText taxNumberField;
    EditText invoiceEmailField;

    ConstraintLayout businessLayout;
    EditText orderCodeField;

    /**
     * Swaps the loading indicator for the spinner once profiles arrive. If processResponse handles
     * the response, this returns early and the indicator stays visible.
     */
    private void populateProfileSpinner(ProgressBar loadingIndicator, Spinner spinner,
                                        EditText phoneField, ApiResponse r) {
        if (processResponse(r))
            return;

        loadingIndicator.setVisibility(View.GONE);
        spinner.setVisibility(View.VISIBLE);

        GsonResponseGetUserProfiles userProfileResponse =
                r.getData(0, GsonResponseGetUserProfiles.class);
        GsonUserProfile[] profiles;
        // Placeholder entry with empty user fields and a localized profile name. It always goes
        // last, which is how ProfileSelectedListener detects the new-profile choice.
        GsonUserProfile newUser = new GsonUserProfile();
        newUser.user = new GsonUser("", "",
                                    "", "",
                                    null, null);
        newUser.user.setProfileName(getString(StyleIds.newProfileName));

        // Without profile data, the list is the locally stored user plus the placeholder, two
        // entries in total.
        if (userProfileResponse == null) {
            // we have only the old profile, get it from appdata
            profiles = new GsonUserProfile[2];
            profiles[0] = new GsonUserProfile();
            profiles[0].user = new GsonUser(AppPrefs.getFirstName(), AppPrefs.getLastName(),
                    AppPrefs.getMail(), AppPrefs.getPhone(), null, null);
            profiles[1] = newUser;
        } else {
            // Copies the server profiles into an array one slot longer; for example, 3 profiles
            // become 4 slots, with the last filled by the placeholder.
            profiles = Arrays.copyOf(userProfileResponse.getUserProfiles(),
                    userProfileResponse.getUserProfiles().length + 1);
            // add a "dummy" profile for the "new user"
            profiles[profiles.length - 1] = newUser;
        }

        spinner.setAdapter(new UserProfileAdapter(requireContext(), profiles));
        spinner.setOnItemSelectedListener(new ProfileSelectedListener(this, profiles,
                phoneField));
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.firstNameInput = view.findViewById(ViewIds.firstNameInput);
        this.lastNameInput = view.findViewById(ViewIds.lastNameInput);
        this.emailInput = view.findViewById(ViewIds.emailInput);
        this.photoView = view.findViewById(ViewIds.photoView);
        this.switchPromo = view.findViewById(ViewIds.switchPromo);
        this.switchPush = view.findViewById(ViewIds.switchPush);
        this.photoButton = view.findViewById(ViewIds.photoButton);
        this.deleteAccountButton = view.findViewById(ViewIds.deleteAccountButton);
        this.saveButton = view.findViewById(ViewIds.saveButton);
        this.deleteAccountButton.setOnClickListener(this::onDeleteClicked);
        this.pickImageButton = view.findViewById(ViewIds.pickImageButton);
        EditText phoneField = view.findViewById(ViewIds.phoneInput);
        // The profile request is asynchronous, so the spinner stays hidden and the indicator shows
        // until populateProfileSpinner runs.
        if (isBusinessProfileEnabled()) {
            this.privateUserLayout = view.findViewById(ViewIds.privateUserLayout);
            this.taxNumberField = view.findViewById(ViewIds.taxNumberInput);
            this.invoiceEmailField = view.findViewById(ViewIds.invoiceEmailInput);

            this.businessLayout = view.findViewById(ViewIds.businessLayout);
            this.orderCodeField = view.findViewById(ViewIds.orderCodeInput);

            this.profileNameField = view.findViewById(ViewIds.profileNameInput);

            ProgressBar loadingIndicator = view.findViewById(ViewIds.profilesProgress);
            Spinner profileSpinner = view.findViewById(ViewIds.profileSpinner);

            loadingIndicator.setVisibility(View.VISIBLE);
            profileSpinner.setVisibility(View.GONE);

            // get a list of available profiles
            ApiClient.getUserProfiles(r -> populateProfileSpinner(loadingIndicator,
                            profileSpinner, phoneField, r), this::showError);

        }

        ((ActivityMain) getActivity()).getViewModel(BooleanViewModel.class).getReady().observe(getViewLifecycleOwner(), b -> {
            // Each change of the ready flag enables or disables the whole form. It is observed
            // with the view lifecycle, so updates stop when the view is destroyed.
            setFormEnabled(b);
        });

        // Text is filled before the text watchers are attached below, so these initial values do
        // not trigger save state updates.
        this.firstNameInput.setText(AppPrefs.getFirstName());
        this.lastNameInput.setText(AppPrefs.getLastName());
        this.emailInput.setText(AppPrefs.getMail());
        this.photoButton.setOnClickListener(this);
        this.pickImageButton.setOnClickListener(this);

        phoneField.setText(AppPrefs.getPhone());


        final TextView textCountry = view.findViewById(ViewIds.countryText);
        final Spinner countrySpinner = view.findViewById(ViewIds.countrySpinner);

        // add the language codes to the spinner
        FlagAdapter flagAdapter = new FlagAdapter(requireContext());
        countrySpinner.setAdapter(flagAdapter);

        // The tag doubles as an initialised marker holding the current language code. Because it
        // is set before the listener is attached, the first selection callback finds the same code
        // and is skipped instead of recreating the activity.
        if (countrySpinner.getTag() == null) {
            // use the field as an "inited" indicator
            int pos = flagAdapter.indexOfCode(LocaleHelper.currentLanguage(getActivity()));

            countrySpinner.setSelection(pos, false);
            textCountry.setText(getResources().getStringArray(LayoutIds.languageNames)[pos]);

            countrySpinner.setTag(countrySpinner.getItemAtPosition(pos));
        }
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String country = (String) countrySpinner.getItemAtPosition(i);
                AppLog.logDebug("onItemSelected: " + country);
                // The display name comes from the languageNames array at the same position, so
                // that array must be in adapter order.
                textCountry.setText(getResources().getStringArray(LayoutIds.languageNames)[i]);

                if (countrySpinner.getTag() == null) {
                    // first time on view create
                    countrySpinner.setTag(country);
                    AppLog.logDebug("onItemSelected: recreate skip.");
                } else if (country.equals(countrySpinner.getTag())) {
                    // do not react if same value is selected
                    AppLog.logDebug("onItemSelected: recreate skip..");
                } else {
                    AppLog.logDebug("onItemSelected: recreate");
                    // A different code stores the new locale and recreates the activity, which
                    // rebuilds this fragment in the new language.
                    LocaleHelper.setLocale(FragmentEditProfile.this.getActivity(), country);
                    requireActivity().recreate();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Checked states are restored before the listeners are attached, so restoring stored
        // values does not open the push prompt.
        this.switchPromo.setChecked(AppPrefs.isMailNotificationsEnabled());
        this.switchPush.setChecked(AppPrefs.isNotificationsEnabled());
        this.switchPush.setOnCheckedChangeListener((buttonView, isChecked) -> onPushSwitchChanged(buttonView, isChecked));
        this.switchPromo.setOnCheckedChangeListener((buttonView, isChecked) -> onPromoSwitchChanged(buttonView, isChecked));
        this.lastNameInput.addTextChangedListener(this);
        this.firstNameInput.addTextChangedListener(this);
        this.emailInput.addTextChangedListener(this);
        this.saveButton.setOnClickListener(this::onSaveClicked);

        // Shows the previously saved photo when its file exists. This does not set photo, so the
        // saved photo alone does not count as an unsaved change.
        if (App.getPhotoFile().exists()) {
            view.findViewById(ViewIds.photoPlaceholder).setVisibility(View.INVISIBLE);
            this.photoView.setVisibility(View.VISIBLE);
            this.photoView.setImageBitmap(App.getPhotoBitmap());
        }

        refreshMainScreen();

    }

    /**
     * Only a newly picked photo is uploaded. It uses the bitmap currently drawn in photoView, or
     * draws any other drawable into a new ARGB bitmap of its intrinsic size; if that throws, the
     * picked photo is resized with resizeTo200 instead. The phone number sent comes from AppPrefs,
     * not from the phone field.
     */
    private void saveChanges() {
        Bitmap scaledPhoto = null;
        String photoBase64 = null;

        if (photo != null) {
            try {
                if (photoView.getDrawable() instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) photoView.getDrawable();
                    scaledPhoto = bitmapDrawable.getBitmap();
                } else {
                    Drawable drawable = photoView.getDrawable();
                    scaledPhoto = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(scaledPhoto);
                    drawable.draw(canvas);
                }
            } catch (Exception e) {
                AppLog.logError(e, "saveChanges");
                scaledPhoto = MarkerUtils.resizeTo200(photo);
            }
            byte[] bytes = MarkerUtils.bitmapToJpegStream(scaledPhoto).toByteArray();
            // Base64.DEFAULT inserts line breaks into the output.
            photoBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        }

        // Effectively final copy so that the anonymous listener can capture it.
        Bitmap finalScaledPhoto = scaledPhoto;
        ApiClient.registerUser(new GsonUser(this.firstNameInput.getText().toString(),
                        this.lastNameInput.getText().toString(),
                        this.emailInput.getText().toString(),
                        AppPrefs.getPhone(),
                        photoBase64,
                        new GsonSettings(this.switchPush.isChecked(),
                                this.switchPromo.isChecked())),
                new Response.Listener<ApiResponse>() {
                    @Override
                    public void onResponse(ApiResponse r) {
                        // On success, AppPrefs is updated from the form as it stands when the
                        // response arrives. Then ActivityMain reloads settings, the photo is saved
                        // to file and passed to updateProfileImage, and the screen pops.
                        if (FragmentEditProfile.this.processResponse(r)) {

                        } else {
                            AppPrefs.setNotificationsEnabled(FragmentEditProfile.this.switchPush.isChecked());
                            AppPrefs.setMailNotificationsEnabled(FragmentEditProfile.this.switchPromo.isChecked());
                            AppPrefs.setMail(FragmentEditProfile.this.emailInput.getText().toString());
                            AppPrefs.setFirstName(FragmentEditProfile.this.firstNameInput.getText().toString());
                            AppPrefs.setLastName(FragmentEditProfile.this.lastNameInput.getText().toString());

                            ActivityMain act = (ActivityMain) getActivity();
                            act.loadSettings();

                            if (finalScaledPhoto != null) {
                                MarkerUtils.saveBitmapToFile(finalScaledPhoto);
                                ActivityMain.updateProfileImage(act, finalScaledPhoto);
                            }

                            act.navController.popBackStack();
                        }

                    }
                }, this::showError);
    }
}
