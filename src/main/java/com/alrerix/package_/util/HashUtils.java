/*
 * Computes message digests over a checked slice of a byte array and renders the result as
 * lowercase hex; MD5 is the only algorithm named here. md5String encodes a string as UTF-8, md5Hex
 * hashes it through md5 and digest, and toHex formats the result. digest first validates the range
 * with isValidRange, so a bad slice yields null rather than an exception. Null passes through each
 * step, so a null or empty input string gives null.
 */
package com.alrerix.package_.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    public static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * Each byte becomes two characters, high nibble first; for example, 0xA5 gives "a5" and 0x0F
     * gives "0f". The builder is sized to twice the length. Null or empty input gives null, not an
     * empty string.
     */
    public static String toHex(byte[] bytes) {
        String result = null;
        if (bytes != null) {
            int length = bytes.length;
            if (length > 0) {
                StringBuilder builder = new StringBuilder(length << 1);
                for (int i = 0; i < length; i++) {
                    byte aByte = bytes[i];
                    int highNibble = ((aByte & 0xF0) >>> 4);
                    char highChar = HEX_DIGITS[highNibble];
                    builder.append(highChar);
                    int lowNibble = aByte & 0xF;
                    char lowChar = HEX_DIGITS[lowNibble];
                    builder.append(lowChar);
                }
                result = builder.toString();
            }
        }
        return result;
    }

    /**
     * Accepts a slice only if the offset and the last index, offset + length - 1, both fall inside
     * the array. For a 4-byte array, offset 2 with length 2 passes, but length 3 fails because the
     * end index is 4. Null arrays, negative offsets, non-positive lengths and empty arrays are
     * rejected.
     */
    public static boolean isValidRange(byte[] bytes, int offset, int length) {
        if (bytes == null || offset < 0) {
            return false;
        }
        if (length <= 0) {
            return false;
        }

        int size = bytes.length;
        if (size <= 0) {
            return false;
        }
        int lastIndex = size - 1;

        if (offset > lastIndex) {
            return false;
        }

        int end = offset + length - 1;
        if (end > lastIndex) {
            return false;
        }
        return true;
    }

    public static String md5Hex(byte[] bytes, int offset, int length) {
        byte[] result = md5(bytes, offset, length);
        return toHex(result);
    }

    /**
     * An unknown algorithm name is printed and gives null.
     */
    public static byte[] digest(byte[] bytes, int offset, int length, String algorithm) {
        byte[] result = null;
        if (!isValidRange(bytes, offset, length)) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(bytes, offset, length);
            result = digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static byte[] md5(byte[] bytes, int offset, int length) {
        return digest(bytes, offset, length, "MD5");
    }

    public static String md5String(String content) {
        if (content == null || "".equals(content)) {
            return null;
        }
        try {
            byte[] bytes = content.getBytes("utf-8");
            String value = md5Hex(bytes, 0, bytes.length);
            return value;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
