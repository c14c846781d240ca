package crypto.bytes;

import keys.CryptoValue;

public abstract class NamedBytes extends CryptoValue {

	private final String name;

	/**
	 * Subclasses fix the sensitive flag; the name is stored as given.
	 */
	protected NamedBytes(boolean sensitive, String name) {
		super(sensitive);
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
