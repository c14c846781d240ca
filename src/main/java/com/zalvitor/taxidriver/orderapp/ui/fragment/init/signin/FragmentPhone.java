/*
 * Lets the user enter a phone number that always starts with the selected country's dial code, and
 * asks the server to send an SMS code. Country data is loaded in the device language, or in
 * English if that language is not supported. The country is picked either from a separate list
 * activity or by matching the typed prefix against the known dial codes. The flag and the field
 * text follow that choice. SigninViewModel is scoped to the activity, so its resend countdown is
 * shared with FragmentSmsVerification. The server's reply either opens code entry or skips
 * straight on when user data is already available. A FAQ button fetches a help URL and opens it in
 * a web page destination.
 */
package com.zalvitor.taxidriver.orderapp.ui.fragment.init.signin;

import app.res.ArrayIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.net.ApiClient;
import app.net.ApiResponse;

import app.base.MapBaseFragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.android.volley.VolleyError;
import com.zalvitor.taxidriver.orderapp.gson.message.GsonResponseHelp;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityCommonSigninAndProfile;
import com.zalvitor.taxidriver.orderapp.ui.activity.ActivityPhoneNumbers;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

import app.taxi.util.AppPrefs;
import app.taxi.util.CountdownTimer;
import app.taxi.util.CountryList;
import app.taxi.util.MarkerUtils;

import app.viewmodel.SigninViewModel;
import model.Address;
import app.image.ImageLoader;
import log.AppLog;

public class FragmentPhone extends MapBaseFragment {
    private EditText phoneField;
    private Button nextButton;
    private SigninViewModel phoneViewModel;
    private CountryList countryManager;
    /**
     * Holds the dial code currently at the start of the field. It is empty until a country is
     * selected.
     */
    private String dialCodePrefix = "";
    /**
     * Holds the dial code last shown with a flag. Prefix matching uses it to avoid switching away
     * from a country that still matches.
     */
    private String lastCountryCode;
    private Address selectedCountry;
    private TextWatcher phoneTextWatcher;

    private String getSupportedLanguage() {
        // Returns the device language if it appears in the supported-languages array, otherwise
        // "en".
        if (Arrays.asList(getResources().getStringArray(ArrayIds.supportedLanguages)).contains(Locale.getDefault().getLanguage())) {
            return Locale.getDefault().getLanguage();
        }
        return "en";
    }

    private void requestFaq() {
        ApiClient.getHelp(this::openFaq, this::showError);
    }

    private void openFaq(ApiResponse response) {
        if (processResponse(response)) return;
        GsonResponseHelp responseHelp = response.getData(0, GsonResponseHelp.class);
        // If the help URL is missing, a toast is shown and no navigation happens. A missing term
        // title only falls back to the default FAQ title.
        if (responseHelp == null || responseHelp.url == null) {
            Log.e("FragmentPhone", "gotoFaq: null help or null url");
            Toast.makeText(requireContext(), StringIds.faqUnavailable, Toast.LENGTH_LONG).show();
            return;
        }
        Bundle bundle = new Bundle();
        String title = getString(StringIds.faqTitle);
        if (responseHelp.help != null && responseHelp.help.term != null) {
            title = responseHelp.help.term.title;
        }
        bundle.putString("BUNDLE_KEY_TITLE", title);
        bundle.putString("BUNDLE_KEY_URL", responseHelp.url);
        NavHostFragment.findNavController(this).navigate(ViewIds.webPageDestination, bundle);
    }

    private void openPhoneNumbers(View view) {
        Intent intent = new Intent(requireActivity(), ActivityPhoneNumbers.class);
        // The sorted list is passed to the picker, so the result code in onActivityResult is an
        // index into this same sorted list.
        intent.putExtra("list", countryManager.getSortedCountries());
        startActivityForResult(intent, 1238);
    }

    private void onContinueClicked(View view) {
        // Disabling the button prevents a second send. Every outcome below except VALID re-enables
        // it at once, and VALID re-enables it in the send callbacks.
        nextButton.setEnabled(false);
        switch (phoneViewModel.validatePhone(phoneField.getText().toString())) {
            case VALID:
                sendCode();
                return;
            // Reached when a countdown started by an earlier send is still running. The toast
            // shows the remaining time as minutes and seconds.
            case ACTIVE_COUNTDOWN:
                activity.showToast(getString(StringIds.resendCountdown, CountdownTimer.formatMinutesSeconds(phoneViewModel.getRemainingMillis())));
                nextButton.setEnabled(true);
                return;
            case INVALID:
                phoneField.setError(getString(StringIds.invalidPhone));
                nextButton.setEnabled(true);
                return;
            default:
                return;
        }
    }

    private void onFaqClicked(View view) {
        requestFaq();
    }

    private void setNextButtonEnabled(Boolean enabled) {
        MarkerUtils.setEnabledWithDefaultTint(nextButton, enabled);
    }

    private void onSendCodeResult(String phoneNumber, ApiResponse response) {
        nextButton.setEnabled(true);
        // The button is re-enabled before any checks, so a handled or non-OK reply still leaves
        // the user able to retry.
        if (processResponse(response)) return;
        if (!response.getStatus().isOk()) return;
        switch (response.getStatus().getAction()) {
            // NOTHING means a code was sent. The countdown starts, and the number is passed under
            // "num", the key FragmentSmsVerification reads it from.
            case NOTHING:
                Bundle bundle = new Bundle();
                bundle.putString("num", phoneNumber);
                phoneViewModel.startCountdown();
                ((ActivityCommonSigninAndProfile) activity).navigateWithArgs(bundle);
                return;
            // GET_USER_DATA skips code entry. The phone is stored in AppPrefs for the profile
            // step.
            case GET_USER_DATA:
                AppPrefs.setPhone(phoneNumber);
                ((ActivityCommonSigninAndProfile) activity).navigateAndFinish();
                return;
            default:
                getHostActivity().reportError("unhandled action: " + response.getStatus().getRawAction());
                AppLog.logWarning("unhandled action: " + response.getStatus().getRawAction());
                return;
        }
    }

    private void onSendCodeError(VolleyError error) {
        nextButton.setEnabled(true);
        showError(error);
    }

    private void sendCode() {
        // The phone is captured before sending, so the callback stores the number that was
        // actually sent even if the field changes meanwhile.
        final String phone = phoneField.getText().toString();
        ApiClient.getSmsCode(phone, response -> onSendCodeResult(phone, response), this::onSendCodeError);
    }

    private void updateCountryFlag() {
        Drawable drawable;
        // With no selected country the flag is left unchanged and lastCountryCode is not updated.
        if (selectedCountry == null) {
            AppLog.logWarning("null drawable");
            getHostActivity().reportError("null drawable");
            return;
        }
        String isoCode = selectedCountry.getNameCode().toLowerCase();
        // If loading the flag image throws, the image view is cleared instead.
        try {
            drawable = ImageLoader.load(requireActivity(), isoCode);
        } catch (Exception e) {
            e.printStackTrace();
            drawable = null;
        }
        ((ImageView) requireView().findViewById(ViewIds.countryFlag)).setImageDrawable(drawable);
        lastCountryCode = selectedCountry.getDialCode();
    }

    // Rebuilds the field so that it starts with the selected country's dial code.
    private void formatPhoneNumber() {
        String text = phoneField.getText().toString();
        // This is true only when there is text after the old prefix. Text equal to the old prefix
        // falls through to the final branch and becomes empty.
        boolean containsOperatorCode = text.length() > dialCodePrefix.length();
        boolean startsWithOperatorCode = dialCodePrefix.length() > 0 && text.startsWith(dialCodePrefix);
        if (startsWithOperatorCode && containsOperatorCode) {
            // For example, with the old prefix "+7" the text "+7123" becomes "123", and with a new
            // dial code "+44" the field ends up as "+44123".
            text = text.substring(dialCodePrefix.length());
        } else if (!startsWithOperatorCode && text.length() > 0) {
            // This handles text that lost part of its prefix. The loop walks the old prefix and
            // inserts each character that does not match at the same position. For example, with
            // the prefix "+7" the text "7123" gains a leading "+" and becomes "+7123", and the
            // substring step then leaves "123".
            if (text.contains(dialCodePrefix)) {
                text = text.replace(dialCodePrefix, "");
            }
            if (dialCodePrefix.length() > 0) {
                int index = 0;
                for (int position = 0; index < dialCodePrefix.toCharArray().length; position++) {
                    char c = dialCodePrefix.toCharArray()[index];
                    if (text.length() <= position || text.charAt(position) != c) {
                        StringBuilder sb = new StringBuilder(text);
                        sb.insert(position, c);
                        text = sb.toString();
                    }
                    index++;
                }
                text = text.substring(dialCodePrefix.length());
            }
        } else {
            text = "";
        }
        // The old prefix is replaced only after the text has been stripped of it, so a country
        // change swaps one dial code for another.
        if (selectedCountry != null) {
            dialCodePrefix = selectedCountry.getDialCode();
        } else {
            dialCodePrefix = "";
        }
        String str = dialCodePrefix + text;
        // setText fires the watcher again, but the new text starts with the prefix, so
        // formatPhoneNumber is not called again.
        phoneField.setText(str);
        phoneField.setSelection(phoneField.getText().length());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports the chosen country's position as the result code.
        if (requestCode == 1238 && resultCode != -1) {
            selectedCountry = (Address) countryManager.getSortedCountries().get(resultCode);
            updateCountryFlag();
            // The "fill" tag tells the watcher to skip country detection for the text that
            // formatPhoneNumber is about to set.
            phoneField.setTag("fill");
            formatPhoneNumber();
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragmentPhone, null);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        countryManager = new CountryList();
        phoneViewModel = new ViewModelProvider(requireActivity()).get(SigninViewModel.class);
        phoneField = (EditText) view.findViewById(ViewIds.phoneInput);
        phoneTextWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void afterTextChanged(Editable editable) {
                // Editing into the dial code restores it. The reformatted text re-enters this
                // watcher before this pass continues.
                if (dialCodePrefix.length() > 0 && !editable.toString().startsWith(dialCodePrefix)) {
                    formatPhoneNumber();
                }
                if ("fill".equals(phoneField.getTag())) {
                    phoneField.setTag(null);
                    return;
                }
                String number = editable.toString();
                // Dial codes are matched with a leading "+", so one is added for the comparison
                // only. The field text is not changed.
                if (!number.startsWith("+")) {
                    number = "+" + number;
                }
                // The first country in load order whose dial code prefixes the number is chosen.
                // No switch happens while the number still starts with lastCountryCode. For
                // example, with lastCountryCode "+1", typing "+1555" keeps the current country.
                if (countryManager.isLoaded() && number.length() > 1) {
                    Iterator it = countryManager.getCountries().iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Address countryInfo = (Address) it.next();
                        if (number.startsWith(countryInfo.getDialCode())) {
                            if (lastCountryCode == null || !number.startsWith(lastCountryCode)) {
                                selectedCountry = countryInfo;
                                updateCountryFlag();
                                break;
                            }
                        }
                    }
                }
                // Continue and FAQ stay hidden until the
                // field, dial code included, has at least 9 characters.
                int visibility = editable.length() < 9 ? View.GONE : View.VISIBLE;
                requireView().findViewById(ViewIds.continueButton).setVisibility(visibility);
                requireView().findViewById(ViewIds.faqButton).setVisibility(visibility);
            }
        };

        phoneField.addTextChangedListener(phoneTextWatcher);

        // If loading in the chosen language fails, the "country" data is tried instead.
        countryManager.load(view.getContext().getApplicationContext(), getSupportedLanguage());
        if (!this.countryManager.isLoaded()) {
            countryManager.load(view.getContext().getApplicationContext(), "country");
        }
        // The initial country is looked up from the phone saved in the view model. The flag and
        // the dial code prefix are then applied before any listener uses them.
        selectedCountry = countryManager.findCountry(phoneViewModel.getSavedPhone());
        updateCountryFlag();
        formatPhoneNumber();
        view.findViewById(ViewIds.countryButton).setOnClickListener(view1 -> openPhoneNumbers(view1));
        nextButton = (Button) view.findViewById(ViewIds.continueButton);
        nextButton.setOnClickListener(view1 -> onContinueClicked(view1));
        view.findViewById(ViewIds.faqButton).setOnClickListener(view1 -> onFaqClicked(view1));
        // The button is enabled and tinted only while the connectivity flag is true. The observer
        // is tied to the view's lifecycle.
        activity.getConnectivityViewModel().getReady().observe(getViewLifecycleOwner(), this::setNextButtonEnabled);
    }
}
