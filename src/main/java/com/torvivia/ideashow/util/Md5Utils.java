/*
 * Produces the MD5 digest of a string as 32 uppercase hexadecimal characters; md5Bytes hashes the
 * string and md5Hex formats the digest.
 */
package com.torvivia.ideashow.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {
	public static String md5Hex(String src) {
		byte[] bs = md5Bytes(src);
		if (bs != null) {
			StringBuilder sb = new StringBuilder();
			for (byte b : bs) {
				int value = b & 0xFF;
				// Pads single-digit values, so byte 0x0A gives "0A" after upper-casing and every
				// byte takes exactly two characters.
				if (value < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(value));
			}
			return sb.toString().toUpperCase();
		}
		return null;
	}

	private static byte[] md5Bytes(String source) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
			char[] chars = source.toCharArray();
			byte[] bytes = new byte[chars.length];
			for (int i = 0; i < chars.length; i++) {
				// Each char is cut to its low 8 bits, so the digest matches that of ISO-8859-1
				// bytes only for chars up to U+00FF. A null source throws NullPointerException.
				bytes[i] = (byte) chars[i];
			}
			return md.digest(bytes);
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
