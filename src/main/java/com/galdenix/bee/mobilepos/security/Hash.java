package com.galdenix.bee.mobilepos.security;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hash {

	/**
	 * MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits. A null text (a device that
	 * gave no id) has nothing to hash and is refused with a checked exception, which the callers
	 * of ChallengeCode.getCode already handle.
	 */
	public static String getMD5_Hash(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		if (text == null) {
			throw new UnsupportedEncodingException("No id to hash");
		}
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] mdbytes = md.digest(text.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : mdbytes) {
			String hexPart = Integer.toHexString(0xff & b);
			if (hexPart.length() < 2) {
				sb.append('0');
			}
			sb.append(hexPart);
		}
		return sb.toString();
	}
}
