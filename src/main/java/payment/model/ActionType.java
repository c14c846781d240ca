/*
 * Action kinds named for Gson. fromValue matches the exact, case-sensitive constant name and
 * returns UNKNOWN, rather than throwing, for null or any unmatched text.
 */
package payment.model;

import com.google.gson.annotations.SerializedName;

public enum ActionType {
	@SerializedName("NOTHING")
	NOTHING,
	@SerializedName("MESSAGE")
	MESSAGE,
	@SerializedName("START")
	START,
	@SerializedName("RESTART")
	RESTART,
	@SerializedName("REGISTER_USER")
	REGISTER_USER,
	@SerializedName("GET_USER_DATA")
	GET_USER_DATA,
	@SerializedName("START_POLLING")
	START_POLLING,
	@SerializedName("SHOW_PREORDERS")
	SHOW_PREORDERS,
	UNKNOWN,
	@SerializedName("REGISTER_CARD")
	REGISTER_CARD;

	public static ActionType fromValue(String value) {
		try {
			return valueOf(value);
		} catch (Exception ex) {
			return UNKNOWN;
		}
	}
}
