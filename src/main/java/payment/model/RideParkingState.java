/*
 * States named for Gson. fromValue looks up the exact, case-sensitive constant name and turns null
 * or any unmatched name into UNKNOWN.
 */
package payment.model;

import com.google.gson.annotations.SerializedName;

public enum RideParkingState {
	@SerializedName("R_START")
	R_START,
	@SerializedName("R_STOP")
	R_STOP,
	@SerializedName("R_END")
	R_END,
	@SerializedName("P_VALID")
	P_VALID,
	@SerializedName("P_RESTRICTED")
	P_RESTRICTED,
	UNKNOWN;

	public static RideParkingState fromValue(String value) {
		try {
			return valueOf(value);
		} catch (Exception ex) {
			return UNKNOWN;
		}
	}
}
