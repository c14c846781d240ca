/*
 * Maps the address form's error messages to string resource ids, so other code refers to them by
 * name.
 */
package addressform;

import com.zalvitor.taxidriver.orderapp.R;

/**
 * String resource ids of the address form's error texts.
 */
public abstract class ErrorTexts {
	public static int invalidField = R.string.address_field_invalid;
}
