/*
 * Taxi booking stages as named in JSON. fromValue matches the exact, case-sensitive constant name
 * and returns UNKNOWN for null or anything else.
 */
package payment.model;

import com.google.gson.annotations.SerializedName;

public enum TaxiBookingStatus {
	@SerializedName("SEARCHING") SEARCHING,
	@SerializedName("ALLOCATED") ALLOCATED,
	@SerializedName("ARRIVED") ARRIVED,
	@SerializedName("ONGOING") ONGOING,
	@SerializedName("PAYMENT_REQUEST") PAYMENT_REQUEST,
	@SerializedName("RATE") RATE,
	UNKNOWN;

	public static TaxiBookingStatus fromValue(String value) {
		try {
			return valueOf(value);
		} catch (Exception ex) {
			return UNKNOWN;
		}
	}
}
