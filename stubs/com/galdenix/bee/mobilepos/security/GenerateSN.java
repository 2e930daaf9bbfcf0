/*
 * Stand-in for the maker's serial-number scheme, which is not available. It refuses every
 * serial: isValidSN always returns false, so no serial and no activation code is ever accepted
 * and the trial limit stays in force.
 */
package com.galdenix.bee.mobilepos.security;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class GenerateSN {
	private static GenerateSN instance;

	public static GenerateSN getInstance() {
		if (instance == null) {
			instance = new GenerateSN();
		}
		return instance;
	}

	public boolean isValidSN(String productPrefix, String sn)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		return false;
	}
}
