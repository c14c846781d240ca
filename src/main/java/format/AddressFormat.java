/*
 * Only the state or province rule varies by country; every other getter returns a fixed answer.
 * The country code is compared exactly, so lower-case "us" or a null code gives an optional state.
 */
package format;

/**
 * Which address fields the addresses of a country need.
 */
public class AddressFormat {

	private final boolean stateRequired;

	/**
	 * Private, so instances come only from Companion.fromCountryCode.
	 */
	private AddressFormat(boolean stateRequired) {
		this.stateRequired = stateRequired;
	}

	public Field getPostalCode() {
		return Field.REQUIRED;
	}

	public Field getStreet() {
		return Field.REQUIRED;
	}

	public Field getStateOrProvince() {
		// For example, "CA" gives REQUIRED and "DE" gives OPTIONAL.
		return stateRequired ? Field.REQUIRED : Field.OPTIONAL;
	}

	public Field getHouseNumberOrName() {
		return Field.REQUIRED;
	}

	public Field getApartmentSuite() {
		return Field.OPTIONAL;
	}

	public Field getCity() {
		return Field.REQUIRED;
	}

	public Field getCountry() {
		return Field.REQUIRED;
	}

	public static final class Companion {

		/**
		 * Every country needs the street, house, postal code, city and country; a state or
		 * province only in the United States, Canada and Brazil.
		 */
		public static AddressFormat fromCountryCode(String countryCode) {
			return new AddressFormat("US".equals(countryCode) || "CA".equals(countryCode) || "BR".equals(countryCode));
		}
	}

	public enum Field {
		REQUIRED,
		OPTIONAL;

		public boolean isRequired() {
			// Only REQUIRED returns true; OPTIONAL returns false.
			return this == REQUIRED;
		}
	}
}
