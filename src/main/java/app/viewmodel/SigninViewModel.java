/*
 * Checks phone numbers and exposes the SMS resend countdown to the sign-in screens. The countdown
 * itself lives in the CountdownTimer singleton, so its state outlives this view model and is
 * shared by every screen that uses it.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.taxi.util.AppPrefs;
import app.taxi.util.CountdownTimer;

/**
 * The sign-in screens' shared state: the phone number check and the SMS resend countdown.
 */
public class SigninViewModel extends ViewModel {

    public enum PhoneValidation { VALID, ACTIVE_COUNTDOWN, INVALID }

    /**
     * A number must be in international form, "+" and 8 to 15 digits. A valid one is held back
     * while the countdown of the last code runs.
     */
    public PhoneValidation validatePhone(String phone) {
        // The phone argument must not be null. For example, "+12345678" has 8 digits and passes,
        // while "+1234567" has 7 and is INVALID, as is any number without the leading +.
        if (!phone.matches("\\+\\d{8,15}")) {
            return PhoneValidation.INVALID;
        }
        // A well-formed number is reported as ACTIVE_COUNTDOWN while any time remains, and becomes
        // VALID only once the countdown reaches zero.
        return getRemainingMillis() > 0 ? PhoneValidation.ACTIVE_COUNTDOWN : PhoneValidation.VALID;
    }

    public long getRemainingMillis() {
        return CountdownTimer.getInstance().getRemainingMillis();
    }

    public void startCountdown() {
        CountdownTimer.getInstance().start();
    }

    public void reset() {
        CountdownTimer.getInstance().reset();
    }

    public String getSavedPhone() {
        return AppPrefs.getPhone();
    }

    /** The countdown's remaining time in milliseconds, once a second. */
    public LiveData<Integer> getRemainingLiveData() {
        return CountdownTimer.getInstance().getRemainingLiveData();
    }
}
