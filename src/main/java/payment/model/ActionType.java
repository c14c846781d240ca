package payment.model;

import json.SerialName;

public enum ActionType {
	@SerialName("NOTHING")
	NOTHING,
	@SerialName("MESSAGE")
	MESSAGE,
	@SerialName("START")
	START,
	@SerialName("RESTART")
	RESTART,
	@SerialName("REGISTER_USER")
	REGISTER_USER,
	@SerialName("GET_USER_DATA")
	GET_USER_DATA,
	@SerialName("START_POLLING")
	START_POLLING,
	@SerialName("SHOW_PREORDERS")
	SHOW_PREORDERS,
	UNKNOWN,
	@SerialName("REGISTER_CARD")
	REGISTER_CARD;

	/**
	 * valueOf matches constant names, not serial names; null or unmatched input yields UNKNOWN
	 * instead of throwing.
	 */
	public static ActionType fromValue(String value) {
		try {
			return valueOf(value);
		} catch (Exception ex) {
			return UNKNOWN;
		}
	}
}
