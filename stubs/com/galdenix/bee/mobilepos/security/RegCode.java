/*
 * Stand-in for the maker's activation-code scheme, which is not available. It matches no code:
 * getRegCode returns a fresh random value on every call, in the length the callers cut up
 * (23 characters in three dash groups, or 14), so no typed or stored code can equal it. No real
 * code is computed here.
 */
package com.galdenix.bee.mobilepos.security;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class RegCode {
	private static RegCode instance;
	private final SecureRandom random = new SecureRandom();
	private boolean withExpiry;

	public static RegCode getInstance() {
		if (instance == null) {
			instance = new RegCode();
		}
		return instance;
	}

	public void setRegCode(String sn, String challengeCode, String expDate, String maxCount)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		withExpiry = expDate != null || maxCount != null;
	}

	public String getRegCode() {
		if (withExpiry) {
			return randomChars(7) + "-" + randomChars(7) + "-" + randomChars(7);
		}
		return randomChars(14);
	}

	private String randomChars(int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(Character.forDigit(random.nextInt(16), 16));
		}
		return sb.toString();
	}
}
