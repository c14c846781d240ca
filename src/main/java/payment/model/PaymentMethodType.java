/*
 * Payment method kinds named for Gson, with two fallbacks to UNKNOWN: orUnknown replaces a null
 * value, and fromValue replaces a name that is null or matches no constant.
 */
package payment.model;

import com.google.gson.annotations.SerializedName;

public enum PaymentMethodType {
	@SerializedName("TAXICARD")
	TAXICARD,
	@SerializedName("BANKCARD")
	BANKCARD,
	@SerializedName("BANKCARD_ADYEN")
	BANKCARD_ADYEN,
	@SerializedName("ATTRIBUTING")
	ATTRIBUTING,
	@SerializedName("CASH")
	CASH,
	UNKNOWN;

	public static PaymentMethodType orUnknown(PaymentMethodType value) {
		if (value == null) {
			return UNKNOWN;
		} else {
			return value;
		}
	}

	public static PaymentMethodType fromValue(String value) {
		try {
			return valueOf(value);
		} catch (Exception ex) {
			return PaymentMethodType.UNKNOWN;
		}
	}
}
