/*
 * Immutable wrappers for the brand recognised from a partly typed card number. A brand is
 * identified only by its code string, and both values are set once and then only read.
 */
package card;

/**
 * The card brand recognised from the number typed so far.
 */
public class DetectedCardType {

	private final Brand brand;

	public DetectedCardType(Brand brand) {
		this.brand = brand;
	}

	public Brand getBrand() {
		return brand;
	}

	/**
	 * A card brand, known by its code such as "visa".
	 */
	public static class Brand {
		private final String code;

		public Brand(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}
}
