/*
 * Order states as Gson reads them from lowercase JSON names. This enum has no fromValue helper,
 * and UNKNOWN carries no serialized name.
 */
package payment.model;

import com.google.gson.annotations.SerializedName;

public enum OrderStatus {
	@SerializedName("pending") PENDING,
	@SerializedName("confirmed") CONFIRMED,
	@SerializedName("finished") FINISHED,
	@SerializedName("rejected") REJECTED,
	@SerializedName("preauth") PREAUTH,
	@SerializedName("preorder") PREORDER,
	@SerializedName("deleted") DELETED,
	@SerializedName("cancelled") CANCELLED,
	@SerializedName("preauth_required") PREAUTH_REQUIRED,
	UNKNOWN
}
