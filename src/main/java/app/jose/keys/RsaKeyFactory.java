/*
 * Builds RSA public and private keys from big-integer components using getKeyFactory() from the
 * base class. All private-key paths go through createPrivateKey, so every one of them wraps an
 * InvalidKeySpecException the same way, as a JoseException.
 */
package app.jose.keys;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

import org.jose4j.lang.JoseException;

public class RsaKeyFactory extends BaseKeyFactory {

	public RsaKeyFactory(String securityProvider, SecureRandom secureRandom) {
		super(securityProvider, secureRandom);
	}

	@Override
	String algorithmName() {
		return "RSA";
	}

	/**
	 * Accepts either spec type, since RSAPrivateCrtKeySpec is a subclass of RSAPrivateKeySpec.
	 */
	public RSAPrivateKey createPrivateKey(RSAPrivateKeySpec spec) throws JoseException {
		try {
			return (RSAPrivateKey) getKeyFactory().generatePrivate(spec);
		} catch (InvalidKeySpecException e) {
			throw new JoseException("Invalid key spec: "+ e, e);
		}
	}

	/**
	 * Builds a key from only the modulus and private exponent, with no CRT values.
	 */
	public RSAPrivateKey createPrivateKeyFromModulus(BigInteger n, BigInteger d) throws JoseException {
		return createPrivateKey(new RSAPrivateKeySpec(n, d));
	}

	/**
	 * Arguments follow RSAPrivateCrtKeySpec's order: modulus, public and private exponents, the
	 * primes p and q, their exponents, then the CRT coefficient.
	 */
	public RSAPrivateKey createPrivateCrtKey(BigInteger n, BigInteger e, BigInteger d,
										   BigInteger p, BigInteger q, BigInteger dp,
										   BigInteger dq, BigInteger qi) throws JoseException {
		return createPrivateKey(new RSAPrivateCrtKeySpec(n, e, d, p, q, dp, dq, qi));
	}

	/**
	 * n is the modulus and e the public exponent.
	 */
	public RSAPublicKey createPublicKey(BigInteger n, BigInteger e) throws JoseException {
		RSAPublicKeySpec pubSpec = new RSAPublicKeySpec(n, e);
		try {
			return (RSAPublicKey) getKeyFactory().generatePublic(pubSpec);
		} catch (InvalidKeySpecException ispe) {
			throw new JoseException("Invalid key spec: "+ ispe, ispe);
		}
	}
}
