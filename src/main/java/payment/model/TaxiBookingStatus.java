package payment.model;

import json.SerialName;

public enum TaxiBookingStatus {
	@SerialName("SEARCHING") SEARCHING,
	@SerialName("ALLOCATED") ALLOCATED,
	@SerialName("ARRIVED") ARRIVED,
	@SerialName("ONGOING") ONGOING,
	@SerialName("PAYMENT_REQUEST") PAYMENT_REQUEST,
	@SerialName("RATE") RATE,
	UNKNOWN;

	/**
	 * Matching is by exact, case-sensitive constant name, so "rate" yields UNKNOWN.
	 */
	public static TaxiBookingStatus fromValue(String value) {
		try {
			return valueOf(value);
		} catch (Exception ex) {
			return UNKNOWN;
		}
	}
}
