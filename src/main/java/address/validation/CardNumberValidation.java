/*
 * Outcomes of a card number check: valid, or one named failure reason.
 */
package address.validation;

public enum CardNumberValidation {
	VALID,
	INVALID_ILLEGAL_CHARACTERS,
	INVALID_LUHN_CHECK,
	INVALID_TOO_SHORT,
	INVALID_TOO_LONG,
	INVALID_UNSUPPORTED_BRAND;
}
