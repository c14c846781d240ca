/*
 * Both fields are final and set once by the constructor, and either may be null.
 */
package fieldstate;

/**
 * A form field's value with the outcome of its check.
 */
public class FieldState {

	public final String value;
	public final Validation validation;

	public FieldState(String value, Validation validation) {
		this.value = value;
		this.validation = validation;
	}
}
