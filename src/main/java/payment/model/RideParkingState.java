package payment.model;

import json.SerialName;

public enum RideParkingState {
	@SerialName("R_START")
	R_START,
	@SerialName("R_STOP")
	R_STOP,
	@SerialName("R_END")
	R_END,
	@SerialName("P_VALID")
	P_VALID,
	@SerialName("P_RESTRICTED")
	P_RESTRICTED,
	UNKNOWN;

	/**
	 * Exact constant names only; null or other strings yield UNKNOWN, never an exception.
	 */
	public static RideParkingState fromValue(String value) {
		try {
			return valueOf(value);
		} catch (Exception ex) {
			return UNKNOWN;
		}
	}
}
