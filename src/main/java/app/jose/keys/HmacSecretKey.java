/*
 * Wraps raw key bytes as a SecretKeySpec named "HMAC".
 */
package app.jose.keys;

import javax.crypto.spec.SecretKeySpec;

public class HmacSecretKey extends SecretKeySpec {

	public HmacSecretKey(byte[] key) {
		super(key, "HMAC");
	}
}
