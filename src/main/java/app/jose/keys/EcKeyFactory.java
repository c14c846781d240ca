/*
 * Builds EC private and public keys from raw big-integer values and curve parameters through the
 * base class's key factory. Any InvalidKeySpecException is rethrown as a JoseException.
 */
package app.jose.keys;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;

import org.jose4j.lang.JoseException;

public class EcKeyFactory extends BaseKeyFactory {

	public EcKeyFactory() {
		// Passes a null provider and null random; how those are handled is left to the base class.
		this(null, null);
	}

	public EcKeyFactory(String securityProvider, SecureRandom secureRandom) {
		super(securityProvider, secureRandom);
	}

	@Override
	String algorithmName() {
		return "EC";
	}

	/**
	 * S is the private scalar; it is paired with the curve parameters and passed unchanged to the
	 * key factory.
	 */
	public ECPrivateKey createPrivateKey(BigInteger S, ECParameterSpec parameterSpec) throws JoseException {
		ECPrivateKeySpec  privSpec = new ECPrivateKeySpec(S, parameterSpec);
		try {
			return (ECPrivateKey) getKeyFactory().generatePrivate(privSpec);
		} catch (InvalidKeySpecException e) {
			throw new JoseException("Invalid key spec: "+ e, e);
		}
	}

	/**
	 * X and Y are the affine coordinates of the public point on the curve given by parameterSpec.
	 */
	public ECPublicKey createPublicKey(BigInteger X, BigInteger Y, ECParameterSpec parameterSpec) throws JoseException {
		ECPoint point = new ECPoint(X, Y);
		ECPublicKeySpec pubSpec = new ECPublicKeySpec(point, parameterSpec);
		try {
			return (ECPublicKey) getKeyFactory().generatePublic(pubSpec);
		} catch (InvalidKeySpecException e) {
			throw new JoseException("Invalid key spec: "+ e, e);
		}
	}

}
