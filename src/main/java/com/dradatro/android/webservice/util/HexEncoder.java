/*
 * Turns each byte into two lowercase hex characters by looking up its high and low nibble in a
 * 16-character table.
 */
package com.dradatro.android.webservice.util;

/**
 * Lower-case hexadecimal form of a byte array, two digits per byte.
 */
public final class HexEncoder {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexEncoder() {
    }

    public static String encode(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xf undoes sign extension. For byte -1, (b >> 4) & 0xf is 15 and b &
            // 0xf is 15, giving "ff".
            builder.append(DIGITS[(b >> 4) & 0xf]).append(DIGITS[b & 0xf]);
        }
        return builder.toString();
    }
}
