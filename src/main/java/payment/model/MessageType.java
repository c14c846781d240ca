/*
 * Message kinds named for Gson; fromValue returns UNKNOWN when the text is null or matches no
 * constant.
 */
package payment.model;

import com.google.gson.annotations.SerializedName;

public enum MessageType {
	@SerializedName("TEXT") TEXT,
	@SerializedName("COMMENT") COMMENT,
	@SerializedName("LINK") LINK,
	UNKNOWN;

	public static MessageType fromValue(String value) {
		try {
			return valueOf(value);
		} catch (Exception ex) {
			return UNKNOWN;
		}
	}
}
