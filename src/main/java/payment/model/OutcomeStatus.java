/*
 * Outcome states named for Gson; fromValue falls back to UNKNOWN for null or unmatched names.
 */
package payment.model;

import com.google.gson.annotations.SerializedName;

public enum OutcomeStatus {
	@SerializedName("SUCCESS") SUCCESS,
	@SerializedName("FAILED") FAILED,
	@SerializedName("PENDING") PENDING,
	UNKNOWN;

	public static OutcomeStatus fromValue(String value) {
		try {
			return valueOf(value);
		} catch (Exception ex) {
			return UNKNOWN;
		}
	}
}
