package app.res;

import com.zalvitor.taxidriver.orderapp.R;

/**
 * String-array resource ids.
 */
public abstract class ArrayIds {
	public static int countryCodes = R.array.countryCodes;
}
