/*
 * Produces lowercase hex MD5 digests and derives a key by hashing the given string placed between
 * the digests of two fixed strings.
 */
package app.taxi.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import log.AppLog;

public abstract class HashUtils {
    public static String md5Hex(String message) throws NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(message.getBytes());
        byte[] array = md5.digest();

        StringBuilder result = new StringBuilder();
        for (byte b : array) {
            // Masking with 0xff turns each signed byte into 0..255, so -1 prints as "ff" and the
            // 16-byte digest gives 32 characters.
            result.append(String.format("%02x", b & 0xff));
        }
        return result.toString();
    }

    public static String deriveKey(String key) {
        try {
            String firstString = md5Hex("<signing-salt-prefix>");
            String secondString = md5Hex("<signing-salt-suffix>");
            String finalString = firstString + key + secondString;
            return md5Hex(finalString);
        } catch (NoSuchAlgorithmException e) {
            AppLog.d(e, "eee");
            // Callers get an empty string instead of an exception when MD5 is unavailable.
            return "";
        }
    }
}
