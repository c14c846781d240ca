/*
 * Exposes array resource ids by name: the supported languages and the country codes.
 */
package app.res;

import com.zalvitor.taxidriver.orderapp.R;

/**
 * Array resource ids.
 */
public abstract class ArrayIds {
	public static int supportedLanguages = R.array.supported_languages;
	public static int countryCodes = R.array.countryCodes;
}
