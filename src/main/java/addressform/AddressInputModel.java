/*
 * Holds the raw text of the seven address fields before any checking. Every value is set once in
 * the constructor and only read afterwards, so a change of input means building a new instance.
 */
package addressform;

/**
 * The address fields as the user typed them.
 */
public class AddressInputModel {

	private final String postalCode;
	private final String street;
	private final String stateOrProvince;
	private final String houseNumberOrName;
	private final String apartmentSuite;
	private final String city;
	private final String country;

	/**
	 * Any argument may be null or empty. Each one is stored exactly as given, without trimming or
	 * checking, and validation is left to whoever reads the model.
	 */
	public AddressInputModel(String postalCode, String street, String stateOrProvince, String houseNumberOrName,
							 String apartmentSuite, String city, String country) {
		this.postalCode = postalCode;
		this.street = street;
		this.stateOrProvince = stateOrProvince;
		this.houseNumberOrName = houseNumberOrName;
		this.apartmentSuite = apartmentSuite;
		this.city = city;
		this.country = country;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public String getStreet() {
		return street;
	}

	public String getStateOrProvince() {
		return stateOrProvince;
	}

	public String getHouseNumberOrName() {
		return houseNumberOrName;
	}

	public String getApartmentSuite() {
		return apartmentSuite;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}
}
