/*
 * Static helpers that turn a URL into a name usable as a file name, either by replacing characters
 * or by hashing.
 */
package org.alrolor.android.framework.cache;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheHelper {

	private CacheHelper() {
	}

	/**
	 * Turns the whole URL into a flat file name: every character other than a letter, a digit,
	 * '.', '_' or '-' becomes '_'. Applying it again changes nothing.
	 */
	public static String getFileNameFromUrl(String url) {
		StringBuilder name = new StringBuilder(url.length());
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '.' || c == '_' || c == '-') {
				name.append(c);
			} else {
				name.append('_');
			}
		}
		return name.toString();
	}

	/**
	 * The MD5 digest of the string (UTF-8), in lower-case hex.
	 */
	public static String hashMD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Each byte is split into its high and low nibble, each masked with 0xf so
				// negative bytes work. The byte 0xff gives ff, so the result is always 32
				// characters.
				hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// The Java platform must provide both MD5 and UTF-8, so these branches are wrapped as
			// unchecked.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
