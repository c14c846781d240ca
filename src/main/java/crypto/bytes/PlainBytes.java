package crypto.bytes;

import org.bouncycastle.util.Arrays;

public class PlainBytes extends NamedBytes {

	private final byte[] bytes;

	public PlainBytes(byte[] bytes, String name) {
		// Every instance is passed to AsymmetricKeyParameter as not sensitive.
		super(false, name);
		this.bytes = Arrays.clone(bytes);
	}

	public byte[] getBytes() {
		return Arrays.clone(bytes);
	}

}
