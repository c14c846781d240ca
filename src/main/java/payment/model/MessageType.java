package payment.model;

import json.SerialName;

public enum MessageType {
	@SerialName("TEXT") TEXT,
	@SerialName("COMMENT") COMMENT,
	@SerialName("LINK") LINK,
	UNKNOWN;

	/**
	 * Null or unmatched names fall back to UNKNOWN instead of throwing.
	 */
	public static MessageType fromValue(String value) {
		try {
			return valueOf(value);
		} catch (Exception ex) {
			return UNKNOWN;
		}
	}
}
