/*
 * Only the two nested subclasses exist here. Valid is one shared instance, so callers can test it
 * with == or instanceof.
 */
package fieldstate;

/**
 * The outcome of checking a form field: valid, or invalid with the string id of the reason.
 */
public abstract class Validation {

	public static final class Valid extends Validation {
		public static final Valid INSTANCE = new Valid();

		private Valid() {
		}
	}

	public static final class Invalid extends Validation {
		public final int reason;

		public Invalid(int reason) {
			this.reason = reason;
		}
	}
}
