/*
 * Reads the current UI language and applies a chosen language, saving it in the default
 * SharedPreferences so applySavedLanguage can restore it later. setLocale lowercases the code,
 * stores it, and returns a new Context whose resources use that locale; callers must use the
 * returned context for the change to show.
 */
package app.taxi.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;

import java.util.Locale;

public abstract class LocaleHelper {
    public static String currentLanguage(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        return localeFromConfig(configuration).getLanguage();
    }

    private static Locale localeFromConfig(Configuration configuration) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, the configuration holds a locale list, and its first entry is the
            // primary language.
            locale = configuration.getLocales().get(0);
        } else {
            locale = configuration.locale;
        }

        return locale;
    }

    private static final String LANGUAGE_KEY = "Locale.Helper.Selected.Language";

    public static String getSavedLanguage(Context ctx, String defaultLanguage) {
        return PreferenceManager.getDefaultSharedPreferences(ctx).getString(LANGUAGE_KEY, defaultLanguage);
    }

    public static Context applySavedLanguage(Context ctx) {
        // Falls back to the JVM default language when nothing was saved; setLocale then stores
        // that value, so later calls read it from preferences.
        String language = getSavedLanguage(ctx, Locale.getDefault().getLanguage());
        return setLocale(ctx, language);
    }

    private static void saveLanguage(Context ctx, String language) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(LANGUAGE_KEY, language).apply();
    }

    public static Context setLocale(Context ctx, String language) {
        // Lowercasing normalizes the input, so "DE" is saved and applied as "de".
        language = language.toLowerCase();
        saveLanguage(ctx, language);
        return updateResources(ctx, language);
    }

    private static Context updateResources(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        // Also changes the JVM default locale, which affects locale-sensitive formatting across
        // the process.
        Locale.setDefault(locale);

        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            config.setLocale(locale);
        } else {
            config.setLocale(locale);
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            // Up to and including N, the existing Resources is also updated in place with the
            // changed configuration.
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        context = context.createConfigurationContext(config);
        return context;
    }
}
