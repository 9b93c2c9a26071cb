package nl.daldevio.library.util;

import java.io.IOException;

/**
 * Base64 encoding and decoding (standard alphabet, with padding, no line breaks).
 */
public class Base64 {

	private Base64() {
	}

	/**
	 * Encodes a byte array into Base64 notation.
	 */
	public static String encodeBytes(byte[] source) {
		// NO_WRAP keeps the output on one line, with no line break inside or at the end.
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}

	/**
	 * Decodes data from Base64 notation.
	 *
	 * @throws IOException if the data is not valid Base64
	 */
	public static byte[] decode(String s) throws IOException {
		try {
			// Android's decoder throws IllegalArgumentException on bad input. It is rethrown as
			// the declared IOException.
			return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
