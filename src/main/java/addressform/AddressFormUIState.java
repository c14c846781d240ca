/*
 * Lists the three address layouts a card form can show, from no address to the full one.
 */
package addressform;

/**
 * The address part a card form shows.
 */
public enum AddressFormUIState {
	NONE,
	POSTAL_CODE,
	FULL_ADDRESS
}
