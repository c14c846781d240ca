/*
 * Enumerates three key categories: none, symmetric and asymmetric.
 */
package app.jose.keys;

public enum KeyType {
	NONE,
	SYMMETRIC,
	ASYMMETRIC
}
