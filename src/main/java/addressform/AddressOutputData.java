/*
 * Carries the result of checking each address field as a FieldState, plus a flag saying whether
 * the whole address may be left empty. All members are public and final, so readers use the fields
 * directly and nothing changes after construction.
 */
package addressform;

import fieldstate.FieldState;

/**
 * The checked address fields, and whether the address may be left empty.
 */
public class AddressOutputData {

	public final FieldState postalCode;
	public final FieldState street;
	public final FieldState stateOrProvince;
	public final FieldState houseNumberOrName;
	public final FieldState apartmentSuite;
	public final FieldState city;
	public final FieldState country;
	public final boolean isOptional;

	public AddressOutputData(FieldState postalCode, FieldState street, FieldState stateOrProvince,
							 FieldState houseNumberOrName, FieldState apartmentSuite, FieldState city,
							 FieldState country, boolean isOptional) {
		this.postalCode = postalCode;
		this.street = street;
		this.stateOrProvince = stateOrProvince;
		this.houseNumberOrName = houseNumberOrName;
		this.apartmentSuite = apartmentSuite;
		this.city = city;
		this.country = country;
		this.isOptional = isOptional;
	}
}
