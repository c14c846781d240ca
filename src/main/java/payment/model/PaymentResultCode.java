/*
 * Payment result codes whose serialized names equal the constant names exactly, in mixed case.
 * There is no UNKNOWN member and no fromValue helper, so a code outside this list has no constant
 * to map to.
 */
package payment.model;

import com.google.gson.annotations.SerializedName;

public enum PaymentResultCode {
	@SerializedName("AuthenticationFinished")
	AuthenticationFinished,
	@SerializedName("AuthenticationNotRequired")
	AuthenticationNotRequired,
	@SerializedName("Authorised")
	Authorised,
	@SerializedName("Cancelled")
	Cancelled,
	@SerializedName("ChallengeShopper")
	ChallengeShopper,
	@SerializedName("Error")
	Error,
	@SerializedName("IdentifyShopper")
	IdentifyShopper,
	@SerializedName("PartiallyAuthorised")
	PartiallyAuthorised,
	@SerializedName("Pending")
	Pending,
	@SerializedName("PresentToShopper")
	PresentToShopper,
	@SerializedName("Received")
	Received,
	@SerializedName("RedirectShopper")
	RedirectShopper,
	@SerializedName("Refused")
	Refused
}
