package crypto.bytes;

import arrays.ByteArrays;

public class PlainBytes extends NamedBytes {

	private final byte[] bytes;

	public PlainBytes(byte[] bytes, String name) {
		// Every instance is passed to CryptoValue as not sensitive.
		super(false, name);
		this.bytes = ByteArrays.copy(bytes);
	}

	public byte[] getBytes() {
		return ByteArrays.copy(bytes);
	}

}
