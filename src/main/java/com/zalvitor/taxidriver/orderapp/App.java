/*
 * Application subclass that keeps a static reference to itself and to the server's settings. This
 * lets any code reach the context, the settings and the profile photo file without a Context
 * argument. The settings live in a static field that setAppSettings fills and clearSession
 * empties. Getters that depend on the settings fall back to false or null while none are held.
 */
package com.zalvitor.taxidriver.orderapp;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalvitor.taxidriver.orderapp.gson.element.GsonAppSettings;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonLocation;
import com.zalvitor.taxidriver.orderapp.gson.element.GsonPaymentSettings;

import java.io.File;
import java.util.Collections;
import java.util.Set;

import app.taxi.util.AppPrefs;

/**
 * The application: holds the settings the server sent at login and the files the app keeps.
 */
public class App extends Application {
    private static App instance;
    private static GsonAppSettings appSettings;
    private GsonLocation location;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, so getInstance returns null, and the static helpers that use it fail,
        // until the application has been created.
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static GsonAppSettings getAppSettings() {
        return appSettings;
    }

    public static void setAppSettings(GsonAppSettings settings) {
        appSettings = settings;
    }

    /** The Bluetooth beacons in reach: the app scans for none. */
    public static Set<String> getVisibleBeacons() {
        return Collections.emptySet();
    }

    /** The user's photo, kept as a JPEG in the app's files. */
    public static File getImageFile() {
        // Every photo getter uses this one file in the app's private files directory, so the
        // profile and photo aliases always point at the same image.
        return new File(instance.getFilesDir(), "profile.jpg");
    }

    public static File getProfileImageFile() {
        return getImageFile();
    }

    public static File getPhotoFile() {
        return getImageFile();
    }

    public static Bitmap getProfileBitmap() {
        // decodeFile returns null when the file is missing or is not a readable image.
        return BitmapFactory.decodeFile(getImageFile().getPath());
    }

    public static Bitmap getPhotoBitmap() {
        return getProfileBitmap();
    }

    public static boolean isTablet() {
        // A device counts as a tablet from 600 dp of smallest width: 411 dp gives false and 600 dp
        // gives true.
        return instance.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Forgets the signed-in user: the next start registers the device anew. */
    public static void clearSession() {
        AppPrefs.clearUid();
        appSettings = null;
        // The result of delete is ignored, so a missing photo does not stop the session from being
        // cleared.
        getImageFile().delete();
    }

    /** Whether the app's state was restored after its process was stopped: it keeps none. */
    public static boolean isRestored() {
        return false;
    }

    public boolean getBusinessProfilesEnabled() {
        // False while no settings are held, for example before they are set or after clearSession.
        return appSettings != null && appSettings.isBusinessProfilesEnabled();
    }

    public boolean isForcedDestination() {
        return appSettings != null && appSettings.isForcedDestination();
    }

    public GsonPaymentSettings[] getPaymentSettings() {
        return appSettings == null ? null : appSettings.getPaymentSettings();
    }

    /** The last location the app knew of the user, or null. */
    public GsonLocation getLocation() {
        return location;
    }
}
