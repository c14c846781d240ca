package app.jose.keys;

import javax.crypto.spec.SecretKeySpec;

import org.jose4j.lang.ByteUtil;

/**
 * A secret key that represents an AES key.
 */
public class AesSecretKey extends SecretKeySpec {

	public AesSecretKey(byte[] bytes) {
		super(bytes, "AES");
	}

	@Override
	public String toString() {
		// Only the key size is reported, so key bytes never reach logs.
		final byte[] encoded = getEncoded();
		return ByteUtil.bitLength(encoded.length) + " bit AES key";
	}
}
