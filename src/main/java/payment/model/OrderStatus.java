package payment.model;

import json.SerialName;

public enum OrderStatus {
	/**
	 * Serial names are lowercase, unlike the constant names; UNKNOWN has none.
	 */
	@SerialName("pending") PENDING,
	@SerialName("confirmed") CONFIRMED,
	@SerialName("finished") FINISHED,
	@SerialName("rejected") REJECTED,
	@SerialName("preauth") PREAUTH,
	@SerialName("preorder") PREORDER,
	@SerialName("deleted") DELETED,
	@SerialName("cancelled") CANCELLED,
	@SerialName("preauth_required") PREAUTH_REQUIRED,
	UNKNOWN
}
