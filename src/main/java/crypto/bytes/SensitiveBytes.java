package crypto.bytes;

import arrays.ByteArrays;

public class SensitiveBytes extends NamedBytes {

	private final byte[] bytes;

	public SensitiveBytes(byte[] bytes, String name) {
		// Every instance is passed to CryptoValue as sensitive.
		super(true, name);
		this.bytes = ByteArrays.copy(bytes);
	}

	public byte[] getBytes() {
		return ByteArrays.copy(bytes);
	}

}
