/*
 * Base for Bouncy Castle key parameters that carry a name beside the sensitivity flag.
 */
package crypto.bytes;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

public abstract class NamedBytes extends AsymmetricKeyParameter {

	private final String name;

	protected NamedBytes(boolean sensitive, String name) {
		super(sensitive);
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
