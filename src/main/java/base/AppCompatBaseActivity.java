/*
 * Base activity that adds location lookup and error reporting. requestLocation first tries the
 * last known fix and only then asks for a single GPS update. showError both logs the message and
 * shows it as a toast, while reportError only logs it.
 */
package base;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.taxi.util.AnalyticsLogger;
import location.LocationCallback;
import log.AppLog;

/**
 * Root of the app's activities: an AppCompatActivity, so that they have the support action bar,
 * fragments, view models and saved state; it also finds the user's location and reports errors.
 */
public abstract class AppCompatBaseActivity extends AppCompatActivity {

    /** The last location the device knows, or null when there is none or no permission. */
    public Location getLastLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // Only the GPS provider is consulted, so a fix known only to another provider gives
            // null here.
            return manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    /** Hands the callback the user's location: the last known one, else the next fix. */
    public void requestLocation(LocationCallback callback) {
        Location last = getLastLocation();
        if (last != null) {
            callback.onLocation(last);
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // The update is delivered on the main looper, so the callback runs on the main thread.
            // Without location permission the callback is never called and the failure is only
            // logged.
            manager.requestSingleUpdate(LocationManager.GPS_PROVIDER, callback::onLocation, getMainLooper());
        } catch (SecurityException e) {
            AppLog.error(e, "requestLocation");
        }
    }

    /** Tells the user that something went wrong, and logs it. */
    public void showError(String message) {
        reportError(message);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /** Logs an error that the user does not need to see, also to the crash log. */
    public void reportError(String message) {
        AppLog.error(message);
        AnalyticsLogger.getInstance().log(message);
    }
}
