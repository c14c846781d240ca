package payment.model;

import json.SerialName;

public enum OutcomeStatus {
	@SerialName("SUCCESS") SUCCESS,
	@SerialName("FAILED") FAILED,
	@SerialName("PENDING") PENDING,
	UNKNOWN;

	/**
	 * Matches constant names only; null or any other string yields UNKNOWN.
	 */
	public static OutcomeStatus fromValue(String value) {
		try {
			return valueOf(value);
		} catch (Exception ex) {
			return UNKNOWN;
		}
	}
}
