package payment.model;

import json.SerialName;

/**
 * Serial names equal the constant names. There is no UNKNOWN member, so an unlisted code has no
 * fallback here.
 */
public enum PaymentResultCode {
	@SerialName("AuthenticationFinished")
	AuthenticationFinished,
	@SerialName("AuthenticationNotRequired")
	AuthenticationNotRequired,
	@SerialName("Authorised")
	Authorised,
	@SerialName("Cancelled")
	Cancelled,
	@SerialName("ChallengeShopper")
	ChallengeShopper,
	@SerialName("Error")
	Error,
	@SerialName("IdentifyShopper")
	IdentifyShopper,
	@SerialName("PartiallyAuthorised")
	PartiallyAuthorised,
	@SerialName("Pending")
	Pending,
	@SerialName("PresentToShopper")
	PresentToShopper,
	@SerialName("Received")
	Received,
	@SerialName("RedirectShopper")
	RedirectShopper,
	@SerialName("Refused")
	Refused
}
