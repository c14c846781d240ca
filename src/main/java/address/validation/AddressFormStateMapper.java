/*
 * Turns what the user typed into an address form into per-field validation results. createUiState
 * first decides, from the address configuration and the detected card brand, whether the address
 * may be left out. It then picks a builder by the form's UI state: the full-address builder checks
 * the fields the country's format requires, the postal-code builder checks only the postal code,
 * and the default builder marks everything valid. The class keeps no state and creates its one
 * shared instance itself.
 */
package address.validation;

import addressform.AddressConfiguration;
import addressform.AddressFormUIState;
import addressform.AddressInputModel;
import addressform.AddressOutputData;
import addressform.ErrorTexts;
import card.DetectedCardType;
import fieldstate.FieldState;
import fieldstate.Validation;
import format.AddressFormat;
import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

public final class AddressFormStateMapper {

	public static final AddressFormStateMapper instance = new AddressFormStateMapper();

	private AddressFormStateMapper() {
		;
	}

	/**
	 * Required is never optional and Optional always is. OptionalForBrands is optional only when a
	 * card type was detected and its brand code is in the configured list, so a null card type
	 * counts as required. Any other policy type throws.
	 */
	private final boolean isFieldPolicyOptional(AddressConfiguration.FieldPolicy addressValidationRule, DetectedCardType optionalAddressInfo) {
		if (addressValidationRule instanceof AddressConfiguration.FieldPolicy.Required) {
			return false;
		}
		if (addressValidationRule instanceof AddressConfiguration.FieldPolicy.Optional) {
			return true;
		}
		if (addressValidationRule instanceof AddressConfiguration.FieldPolicy.OptionalForBrands) {
			if (optionalAddressInfo != null) {
				return ((AddressConfiguration.FieldPolicy.OptionalForBrands)addressValidationRule).getBrands().contains(optionalAddressInfo.getBrand().getCode());
			} else {
				return false;
			}
		} else {
			throw new NoWhenBranchMatchedException();
		}
	}

	/**
	 * None, and any configuration that is neither FullAddress nor PostalCode (null included, since
	 * it fails every check), makes the address optional. PostalCode never does, and FullAddress
	 * defers to its field policy.
	 */
	private final boolean isAddressOptional(AddressConfiguration validationRule, DetectedCardType optionalAddressInfo) {
		if (Intrinsics.areEqual(validationRule, AddressConfiguration.None.INSTANCE)) {
			return true;
		}
		if (validationRule instanceof AddressConfiguration.FullAddress) {
			return isFieldPolicyOptional(((AddressConfiguration.FullAddress)validationRule).getFieldPolicy(), optionalAddressInfo);
		}
		if (validationRule instanceof AddressConfiguration.PostalCode) {
			return false;
		} else {
			return true;
		}
	}

	private final FieldState createFieldState(String value, boolean isRequired) {
		// A field is Invalid only when it is both empty and required: an empty required street
		// gets the invalidField error, while the same empty street when not required is Valid. The
		// value must not be null, since its length is read.
		return (value.length() > 0 || !isRequired) ? new FieldState(value, Validation.Valid.INSTANCE) : new FieldState(value, new Validation.Invalid(ErrorTexts.invalidField));
	}

	private final AddressOutputData buildFullAddressState(AddressInputModel model, boolean allowOptionalAddress) {
		// The country code picks the format whose per-field required flags are used, and an
		// optional address clears them all. Arguments follow the output constructor's order:
		// postal code, street, state, house number, apartment, city, country, then the optional
		// flag.
		AddressFormat fieldRules = AddressFormat.Companion.fromCountryCode(model.getCountry());
		return new AddressOutputData(instance.createFieldState(model.getPostalCode(), fieldRules.getPostalCode().isRequired() && !allowOptionalAddress), instance.createFieldState(model.getStreet(), fieldRules.getStreet().isRequired() && !allowOptionalAddress), instance.createFieldState(model.getStateOrProvince(), fieldRules.getStateOrProvince().isRequired() && !allowOptionalAddress), instance.createFieldState(model.getHouseNumberOrName(), fieldRules.getHouseNumberOrName().isRequired() && !allowOptionalAddress), instance.createFieldState(model.getApartmentSuite(), fieldRules.getApartmentSuite().isRequired() && !allowOptionalAddress), instance.createFieldState(model.getCity(), fieldRules.getCity().isRequired() && !allowOptionalAddress), instance.createFieldState(model.getCountry(), fieldRules.getCountry().isRequired() && !allowOptionalAddress), allowOptionalAddress);
	}

	private final AddressOutputData buildPostalCodeState(AddressInputModel model, boolean allowOptionalAddress) {
		// The postal code is required exactly when the address is not optional; the other fields
		// pass through as Valid.
		return new AddressOutputData(instance.createFieldState(model.getPostalCode(), !allowOptionalAddress), new FieldState(model.getStreet(), Validation.Valid.INSTANCE), new FieldState(model.getStateOrProvince(), Validation.Valid.INSTANCE), new FieldState(model.getHouseNumberOrName(), Validation.Valid.INSTANCE), new FieldState(model.getApartmentSuite(), Validation.Valid.INSTANCE), new FieldState(model.getCity(), Validation.Valid.INSTANCE), new FieldState(model.getCountry(), Validation.Valid.INSTANCE), allowOptionalAddress);
	}

	public final AddressOutputData buildDefaultState(AddressInputModel model) {
		Intrinsics.checkNotNullParameter(model, "addressInputModel");
		// The optional flag is forced to true whatever the configuration.
		return new AddressOutputData(new FieldState(model.getPostalCode(), Validation.Valid.INSTANCE), new FieldState(model.getStreet(), Validation.Valid.INSTANCE), new FieldState(model.getStateOrProvince(), Validation.Valid.INSTANCE), new FieldState(model.getHouseNumberOrName(), Validation.Valid.INSTANCE), new FieldState(model.getApartmentSuite(), Validation.Valid.INSTANCE), new FieldState(model.getCity(), Validation.Valid.INSTANCE), new FieldState(model.getCountry(), Validation.Valid.INSTANCE), true);
	}

	public final AddressOutputData createUiState(AddressInputModel addressInputModel, AddressFormUIState addressFormUIState, AddressConfiguration validationRule, DetectedCardType optionalAddressInfo) {
		Intrinsics.checkNotNullParameter(addressInputModel, "addressInputModel");
		Intrinsics.checkNotNullParameter(addressFormUIState, "addressFormUIState");
		// This is computed before the switch even though the default branch ignores it.
		boolean allowOptionalAddress = isAddressOptional(validationRule, optionalAddressInfo);
		switch (addressFormUIState) {
			case FULL_ADDRESS:
				return buildFullAddressState(addressInputModel, allowOptionalAddress);
			case POSTAL_CODE:
				return buildPostalCodeState(addressInputModel, allowOptionalAddress);
			default:
				return buildDefaultState(addressInputModel);
		}
	}

}
