/*
 * Converts between base64url text and non-negative BigIntegers as unsigned big-endian bytes,
 * optionally left-padded to a fixed length.
 */
package app.jose.keys;

import java.math.BigInteger;

import org.jose4j.base64url.Base64Url;
import org.jose4j.lang.ByteUtil;

public abstract class BigIntegerCodec {

	public static BigInteger decodeBigInteger(String q) {
		BigInteger modulus;
		Base64Url base64 = new Base64Url();
		byte[] bytes = base64.base64UrlDecode(q);
		// Signum 1 reads the bytes as a positive magnitude, so a leading 0xFF does not make the
		// value negative. Empty input gives zero.
		modulus = toUnsignedBigInteger(bytes);
		return modulus;
	}

	public static BigInteger toUnsignedBigInteger(byte[] bytes) {
		BigInteger n = new BigInteger(1, bytes);
		return n;
	}

	public static String encodeBigInteger(BigInteger s) {
		byte[] b = toUnsignedBytes(s);
		return new Base64Url().base64UrlEncode(b);
	}

	public static String encodeBigIntegerPadded(BigInteger s, int padding) {
		byte[] b = toPaddedBytes(s, padding);
		return new Base64Url().base64UrlEncode(b);
	}

	public static byte[] toUnsignedBytes(BigInteger s) {
		if (s.signum() < 0) {
			String msg = "Cannot convert negative values to an unsigned magnitude byte array: " + s;
			throw new IllegalArgumentException(msg);
		}

		byte[] b = s.toByteArray();

		// toByteArray adds a zero sign byte when the top bit is set. For 255 it gives {0x00,0xFF},
		// the bit length is 8, and the result is {0xFF}. Zero stays {0x00}.
		if (s.bitLength() % 8 == 0) {
			if (b[0] == 0 && b.length > 1) {
				b = ByteUtil.subArray(b, 1, b.length - 1);
			}
		}
		return b;
	}

	public static byte[] toPaddedBytes(BigInteger s, int padTo) {
		byte[] b = toUnsignedBytes(s);
		// Only pads; a value longer than padTo is returned at its full length.
		if (padTo > b.length) {
			byte[] padding = new byte[padTo - b.length];
			b = ByteUtil.concat(padding, b);
		}
		return b;
	}

}
