/*
 * Says how much billing address a card form collects, as a fixed set of subclasses that callers
 * tell apart by type. No subclass adds behaviour. Only FullAddress carries more data, a
 * FieldPolicy, and its subclasses decide whether the address may stay empty. OptionalForBrands
 * makes that decision from a list of brand codes.
 */
package addressform;

import java.util.List;

/**
 * How much of the billing address a card form asks for: nothing, the postal code only, or the
 * full address under a policy that says when it may be left empty.
 */
public abstract class AddressConfiguration {

	public static final class None extends AddressConfiguration {
		/**
		 * This is the one shared None value, and the private constructor keeps it the only one, so
		 * None cases can be compared by identity.
		 */
		public static final None INSTANCE = new None();

		private None() {
		}
	}

	public static final class PostalCode extends AddressConfiguration {
	}

	public static final class FullAddress extends AddressConfiguration {
		private final FieldPolicy fieldPolicy;

		public FullAddress(FieldPolicy fieldPolicy) {
			this.fieldPolicy = fieldPolicy;
		}

		public FieldPolicy getFieldPolicy() {
			return fieldPolicy;
		}
	}

	/**
	 * Whether the full address must be filled in.
	 */
	public abstract static class FieldPolicy {

		public static final class Required extends FieldPolicy {
		}

		public static final class Optional extends FieldPolicy {
		}

		/**
		 * Optional for cards whose brand code is listed, required for the others.
		 */
		public static final class OptionalForBrands extends FieldPolicy {
			private final List<String> brands;

			public OptionalForBrands(List<String> brands) {
				// The caller's list is stored by reference, not copied, so later changes to that
				// list show through getBrands.
				this.brands = brands;
			}

			public List<String> getBrands() {
				return brands;
			}
		}
	}
}
