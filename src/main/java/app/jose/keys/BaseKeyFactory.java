/*
 * Base for the JOSE key factories. A subclass names its algorithm, then calls getKeyFactory, which
 * looks up the JCA KeyFactory and turns a lookup failure into a JoseException.
 */
package app.jose.keys;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import org.jose4j.lang.JoseException;

/**
 * Gives each key factory the JCA KeyFactory of its algorithm, from the named security provider or,
 * with none named, from the first installed provider that has it.
 */
public abstract class BaseKeyFactory {

	private final String provider;

	protected BaseKeyFactory(String provider, SecureRandom secureRandom) {
		// The random would only serve key generation, which no subclass does.
		this.provider = provider;
	}

	abstract String algorithmName();

	/**
	 * Runs a new lookup on each call. An unknown algorithm or provider name comes out as a
	 * JoseException that keeps the original exception as its cause.
	 */
	protected KeyFactory getKeyFactory() throws JoseException {
		String algorithm = algorithmName();
		try {
			return provider == null ? KeyFactory.getInstance(algorithm) : KeyFactory.getInstance(algorithm, provider);
		} catch (NoSuchAlgorithmException | NoSuchProviderException e) {
			throw new JoseException("Couldn't find " + algorithm + " KeyFactory: " + e, e);
		}
	}
}
