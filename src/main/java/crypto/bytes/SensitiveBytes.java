package crypto.bytes;

import org.bouncycastle.util.Arrays;

public class SensitiveBytes extends NamedBytes {

	private final byte[] bytes;

	public SensitiveBytes(byte[] bytes, String name) {
		// Every instance is passed to AsymmetricKeyParameter as sensitive.
		super(true, name);
		this.bytes = Arrays.clone(bytes);
	}

	public byte[] getBytes() {
		return Arrays.clone(bytes);
	}

}
